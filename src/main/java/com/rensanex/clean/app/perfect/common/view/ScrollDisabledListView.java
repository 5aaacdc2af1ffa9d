/*
 * A ListView that always measures tall enough to hold all of its rows, so it never needs to scroll
 * itself.
 */
package com.rensanex.clean.app.perfect.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, which is 536870911, fits within a MeasureSpec's
        // 30-bit size field. This lets the list take its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
