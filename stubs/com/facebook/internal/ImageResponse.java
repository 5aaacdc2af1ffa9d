// Stand-in for the Facebook SDK image response: the result ImageDownloader hands back.
package com.facebook.internal;

import android.graphics.Bitmap;

public class ImageResponse {
    private final Bitmap bitmap;

    ImageResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
