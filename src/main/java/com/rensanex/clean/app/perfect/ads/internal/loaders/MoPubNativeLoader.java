package com.rensanex.clean.app.perfect.ads.internal.loaders;

import android.content.Context;

import com.rensanex.clean.app.perfect.ads.internal.factory.adapters.MoPubNativeAdapter;
import com.rensanex.clean.app.perfect.ads.internal.model.AdLoader;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRequestListener;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.mopubsupport.MoPubNativeRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class MoPubNativeLoader extends AdLoader {
    public MoPubNativeLoader(AdSlot slot) {
        super(slot);
    }

    @Override
    public void load(Context context, final AdRequestListener listener) {
        final MoPubNativeAdapter adapter = new MoPubNativeAdapter(slot);
        MoPubNative moPubNative = new MoPubNative(context, slot.getUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                adapter.setData(nativeAd);
                listener.onLoadSuccess(MoPubNativeLoader.this, adapter);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                listener.onLoadFailed(MoPubNativeLoader.this, adapter, errorCode + "");
            }
        });
        moPubNative.registerAdRenderer(new MoPubNativeRenderer());
        moPubNative.makeRequest();
    }
}
