package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.nativead.NativeExpressAdViewHolder;

public class AdmobNativeAdapter extends AdItem {

    public AdmobNativeAdapter(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    public AdRender newRender(Context context) {
        return new NativeExpressAdViewHolder(this, context);
    }

}
