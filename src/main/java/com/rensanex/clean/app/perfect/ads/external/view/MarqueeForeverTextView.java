/*
 * A TextView that reports focus at all times, so marquee-ellipsized text keeps scrolling even
 * while another view holds focus.
 */
package com.rensanex.clean.app.perfect.ads.external.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeForeverTextView extends TextView {

    public MarqueeForeverTextView(Context context) {
        super(context);
    }

    public MarqueeForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeForeverTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument TextView constructor exists only from API 21; lint is silenced here, so it
     * must not be called on older versions.
     */
    @SuppressLint("NewApi")
    public MarqueeForeverTextView(Context context, AttributeSet attrs,
                                  int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
