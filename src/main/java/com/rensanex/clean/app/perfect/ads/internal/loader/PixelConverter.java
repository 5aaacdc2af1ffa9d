package com.rensanex.clean.app.perfect.ads.internal.loader;

import android.content.Context;

public class PixelConverter {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
