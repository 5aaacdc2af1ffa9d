// Stand-in for the MoPub SDK: helpers that fill an ad layout.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public final class NativeRendererHelper {

    private NativeRendererHelper() {
    }

    public static void addTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void addPrivacyInformationIcon(ImageView imageView, String imageUrl, String clickThroughUrl) {
        // Stand-in ads have no privacy icon to show.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public static void updateExtras(View rootView, Map<String, Integer> extraViewIds, Map<String, Object> extras) {
        // Stand-in ads carry no extras.
    }
}
