/*
 * A plain holder of a context and an untyped item list in public fields; it has no adapter
 * behaviour.
 */
package com.rensanex.clean.app.perfect.common.view;

import android.content.Context;

import java.util.List;

public class MenuAdapter {
    public Context context;
    public List items;

    public MenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
}
