// Stand-in for the Facebook SDK image downloader: fetches nothing, answers with no bitmap on the main looper.
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

public final class ImageDownloader {

    private ImageDownloader() {
    }

    public static void downloadAsync(final ImageRequest request) {
        if (request == null || request.getCallback() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.getCallback().onCompleted(new ImageResponse(null));
            }
        });
    }
}
