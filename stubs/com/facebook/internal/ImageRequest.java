// Stand-in for the Facebook SDK image request: carries the callback for ImageDownloader.
package com.facebook.internal;

import android.content.Context;
import android.net.Uri;

public class ImageRequest {

    public interface Callback {
        void onCompleted(ImageResponse response);
    }

    private final Callback callback;

    private ImageRequest(Callback callback) {
        this.callback = callback;
    }

    Callback getCallback() {
        return callback;
    }

    public static class Builder {
        private Callback callback;

        /**
         * Context and URI are dropped, so no request names an image.
         */
        public Builder(Context context, Uri imageUri) {
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(callback);
        }
    }
}
