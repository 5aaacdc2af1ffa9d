/*
 * Turns an AdItem's provider data into a View; when showing an ad, AdItem calls the container
 * overload before the data overload.
 */
package com.rensanex.clean.app.perfect.ads.internal.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdRender {

    protected Context context;
    public AdItem adItem;

    public AdRender(AdItem adItem, Context context) {
        this.adItem = adItem;
        this.context = context;
    }

    public abstract View createView(Object data);

    public abstract View createView(ViewGroup mainView);
}
