/*
 * A view holder that keeps one public TextView reference for a menu row.
 */
package com.rensanex.clean.app.perfect.common.view;

import android.widget.TextView;

public class MenuItemHolder {
    public TextView textView;

    public MenuItemHolder() {
    }
}
