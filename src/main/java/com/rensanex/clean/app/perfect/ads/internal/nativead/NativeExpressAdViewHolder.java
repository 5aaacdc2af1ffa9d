/*
 * Shows an already loaded AdMob NativeExpressAdView inside a container inflated from ad_layout.
 * createView(ViewGroup) must run before createView(Object) so that adContainer is set.
 */
package com.rensanex.clean.app.perfect.ads.internal.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.google.android.gms.ads.NativeExpressAdView;

public class NativeExpressAdViewHolder extends AdRender {
    View adView;
    FrameLayout adContainer;

    public NativeExpressAdViewHolder(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View createView(Object data) {
        NativeExpressAdView bannerView = (NativeExpressAdView) data;
        ViewParent parent = bannerView.getParent();
        // A view can have only one parent, so the banner is detached from any earlier container.
        // The cast assumes that parent is a FrameLayout, and removeAllViews also removes its other
        // children.
        if (null != parent) {
            ((FrameLayout) parent).removeAllViews();
        }
        adContainer.removeAllViews();
        adContainer.addView(bannerView);
        // Shown is reported once the banner is attached, since this holder receives no impression
        // callback.
        AdManager.notifyShown(adItem);
        return adView;
    }
}
