/*
 * Renders MoPub static native ads into a layout described by a ViewBinder. MoPub calls
 * createAdView to inflate the binder's layout and renderAdView to fill it. The first render of a
 * view builds an AdViewHolder and keys it by that view in a weak map, so a reused view skips the
 * lookups. setViewBinder must be called before either method, because both dereference viewBinder.
 */
package com.rensanex.clean.app.perfect.ads.internal.mopubsupport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubNativeRenderer implements MoPubAdRenderer {
    private ViewBinder viewBinder;
    /**
     * Weak keys let a view and its cached holder be collected once nothing else refers to the
     * view.
     */
    private WeakHashMap<View, AdViewHolder> holderCache = new WeakHashMap<>();

    private void setMainViewVisibility(AdViewHolder viewHolder, int visibility) {
        if (viewHolder.rootView != null) {
            viewHolder.rootView.setVisibility(visibility);
        }
    }

    private void fillViews(AdViewHolder viewHolder, StaticNativeAd staticNativeAd) {
        NativeRendererHelper.addTextView(viewHolder.titleView, staticNativeAd.getTitle());
        NativeRendererHelper.addTextView(viewHolder.bodyView, staticNativeAd.getText());
        NativeRendererHelper.addTextView(viewHolder.callToActionView, staticNativeAd.getCallToAction());

        NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(), viewHolder.mainImageView);
        NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), viewHolder.iconView);

        NativeRendererHelper.addPrivacyInformationIcon(viewHolder.privacyIconView, staticNativeAd.getPrivacyInformationIconImageUrl(), staticNativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    public void renderAd(View view, StaticNativeAd nativeAd) {
        // An EMPTY holder is cached like any other, so a view whose lookup failed is not searched
        // again. Its fields stay null on every later render.
        AdViewHolder viewHolder = holderCache.get(view);
        if (viewHolder == null) {
            AdViewHolder adViewHolder = AdViewHolder.create(view, viewBinder);
            holderCache.put(view, adViewHolder);
            viewHolder = adViewHolder;
        }

        fillViews(viewHolder, nativeAd);
        NativeRendererHelper.updateExtras(viewHolder.rootView, viewBinder.extras, nativeAd.getExtras());
        // Visibility is set last, after text, images and extras are in place.
        setMainViewVisibility(viewHolder, View.VISIBLE);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view itself.
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, viewGroup, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd baseNativeAd) {
        // The cast only holds for ads that supports accepted; any other BaseNativeAd throws
        // ClassCastException here.
        renderAd(view, (StaticNativeAd) baseNativeAd);
    }

    @Override
    public boolean supports(BaseNativeAd baseNativeAd) {
        // A null ad throws here instead of returning false.
        Preconditions.checkNotNull(baseNativeAd);
        return baseNativeAd instanceof StaticNativeAd;
    }
}
