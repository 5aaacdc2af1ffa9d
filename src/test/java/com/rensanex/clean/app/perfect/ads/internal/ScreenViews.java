/*
 * Walks a view tree depth first, clicks the first leaf that has a click listener, and reports
 * whether any click happened.
 */
package com.rensanex.clean.app.perfect.ads.internal;

import android.view.View;
import android.view.ViewGroup;

/** For the tests of the charge, Wi-Fi and new-photo screens: clicks the first clickable view, as a user closes the screen. */
public class ScreenViews {

    public static boolean clickClose(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickClose(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        // Containers are never clicked themselves, only leaves; performClick returns true only
        // when a listener ran.
        return view.hasOnClickListeners() && view.performClick();
    }
}
