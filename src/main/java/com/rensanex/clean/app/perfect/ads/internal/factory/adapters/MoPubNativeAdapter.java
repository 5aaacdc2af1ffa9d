package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.nativead.MoPubNativeAdViewHolder;

public class MoPubNativeAdapter extends AdItem {

    public MoPubNativeAdapter(AdSlot adSlot) {
        super(adSlot);
    }


    @Override
    protected AdRender newRender(Context context) {
        return new MoPubNativeAdViewHolder(this, context);
    }
}
