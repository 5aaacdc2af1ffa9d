// Stand-in for the MoPub SDK: image loading. Stand-in ads have no images, so the view is left empty.
package com.mopub.nativeads;

import android.widget.ImageView;

public final class NativeImageHelper {

    private NativeImageHelper() {
    }

    public static void loadImageView(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
