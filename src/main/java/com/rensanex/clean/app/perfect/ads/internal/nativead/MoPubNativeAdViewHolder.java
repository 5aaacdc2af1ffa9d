/*
 * Renders a MoPub native ad into a container inflated from ad_layout. createView(ViewGroup) must
 * run first, because it inflates the outer view and keeps the FrameLayout that createView(Object)
 * later fills; in the other order the container is null. createView(Object) installs a click
 * listener that forwards to AdManager and gives a MoPubNativeRenderer a ViewBinder chosen by slot
 * type. It then builds, prepares and renders the ad view, swaps it into the container and reports
 * it as shown.
 */
package com.rensanex.clean.app.perfect.ads.internal.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.init.NoImageSlots;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.mopubsupport.MoPubNativeRenderer;
import com.rensanex.clean.app.perfect.ads.internal.mopubsupport.ViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;

public class MoPubNativeAdViewHolder extends AdRender {
    /**
     * Outer view inflated by createView(ViewGroup) and returned by both createView methods.
     */
    private View adView;
    /**
     * Holder for the rendered ad view; it is cleared before each new ad is added.
     */
    private FrameLayout adContainer;

    /**
     * Binder built lazily on first use and then reused for this holder.
     */
    private ViewBinder adLayout;

    public MoPubNativeAdViewHolder(AdItem adItem, Context context) {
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
        // The data must be a MoPub NativeAd; any other type throws ClassCastException.
        final NativeAd nativeAd = (NativeAd) data;
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {

            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                AdManager.notifyClicked(adItem);
            }
        });
        MoPubAdRenderer adRender = nativeAd.getMoPubAdRenderer();
        // Other renderer types keep the binder they already have.
        if (adRender instanceof MoPubNativeRenderer) {
            ((MoPubNativeRenderer) adRender).setViewBinder(getAdLayout());
        }

        // The container is passed as parent so layout parameters apply; the view is only added
        // after the container is emptied.
        View adView = nativeAd.createAdView(context, adContainer);
        nativeAd.prepare(adView);
        nativeAd.renderAdView(adView);
        // Clearing first leaves only the newest ad in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdManager.notifyShown(adItem);
        // Returns the outer layout, not the ad view created above.
        return this.adView;
    }

    public ViewBinder getAdLayout() {
        // A binder already built is returned without checking the slot type again.
        if (null != adLayout) {
            return adLayout;
        }

        // Slot types listed as no-image use the no-image layout; both layouts bind the same view
        // ids.
        if (NoImageSlots.isNoImageSlot(adItem.getSlotType())) {
            adLayout = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                    .setTitleId(R.id.tv_ad_title).setTextId(R.id.tv_ad_desc).setMainImageId(R.id.iv_big_image)
                    .setIconImageId(R.id.iv_little_image).setCallToActionId(R.id.btn_ad_download)
                    .setPrivacyIconId(R.id.iv_privacy_icon).build();
        } else {
            adLayout = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                    .setTitleId(R.id.tv_ad_title).setTextId(R.id.tv_ad_desc).setMainImageId(R.id.iv_big_image)
                    .setIconImageId(R.id.iv_little_image).setCallToActionId(R.id.btn_ad_download)
                    .setPrivacyIconId(R.id.iv_privacy_icon).build();
        }
        return adLayout;
    }
}
