/*
 * Render that captures the item's slot type when it is built, so the slot type must be set
 * beforehand, and gets its view from the subclass's onAdShown.
 */
package com.rensanex.clean.app.perfect.ads.internal.model;

import android.content.Context;
import android.view.View;

public abstract class AdRenderSimple extends AdRender {
    public int slotType;

    public AdRenderSimple(AdItem adItem, Context context) {
        super(adItem, context);
        slotType = adItem.getSlotType();
    }

    public abstract View onAdShown();

    public View getView() {
        return onAdShown();
    }
}
