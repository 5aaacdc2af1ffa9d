package com.rensanex.clean.app.perfect.ads.internal.model;

import android.content.Context;
import android.view.View;

public abstract class AdRenderSimple extends AdRender {
    public AdRenderSimple(AdItem adItem, Context context) {
        super(adItem, context);
    }

    public abstract View createView();
}
