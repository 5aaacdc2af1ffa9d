/*
 * Renders an Appnext native ad in two steps inherited from AdRender. createView(ViewGroup)
 * inflates the common ad frame, chooses a layout with or without media by slot type, and keeps
 * references to its child views. createView(Object) must come after it: it binds a NativeAd into
 * those views once, registers the install button and media view as click targets, and then passes
 * the AdItem to AdManager.recycleAd.
 */
package com.rensanex.clean.app.perfect.ads.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdView;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.init.NoImageSlots;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;

import java.util.ArrayList;

public class AppnextNativeRenderer extends AdRender {
    View rootView;
    FrameLayout adContainerView;

    private NativeAdView nativeAdView;
    private ImageView iconView;
    private TextView titleView;
    private TextView ratingView;
    private TextView descriptionView;
    private MediaView mediaView;
    private ProgressBar progressBar;
    private Button installButton;
    private ArrayList<View> clickableViews;

    public AppnextNativeRenderer(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        Context parentContext = parent.getContext();
        // An Activity context from the parent is used for inflation when there is one; otherwise
        // the constructor's context stays. instanceof is already false for null.
        if (parentContext != null && parentContext instanceof Activity) {
            context = parentContext;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);

        final FrameLayout mainContainer = rootView
                .findViewById(R.id.ad_container);

        if (NoImageSlots.isNoImageSlot(adItem.getSlotType())) {
            // With attachToRoot true, inflate returns mainContainer itself. adContainerView is
            // therefore the ad_container frame that holds the inflated layout, and the lookups
            // below search inside it.
            adContainerView = (FrameLayout) LayoutInflater.from(
                    context).inflate(R.layout.ad_appnext_native_no_image, mainContainer, true);
        } else {
            adContainerView = (FrameLayout) LayoutInflater.from(
                    context).inflate(R.layout.ad_appnext_native, mainContainer, true);
        }

        this.nativeAdView = adContainerView.findViewById(R.id.na_view);
        this.iconView = adContainerView.findViewById(R.id.na_icon);
        this.titleView = adContainerView.findViewById(R.id.na_title);
        this.mediaView = adContainerView.findViewById(R.id.na_media);
        this.progressBar = adContainerView.findViewById(R.id.progressBar);
        this.installButton = adContainerView.findViewById(R.id.install);
        this.ratingView = adContainerView.findViewById(R.id.rating);
        this.descriptionView = adContainerView.findViewById(R.id.description);

        // Only these two views are handed to registerClickableViews in the binding step.
        clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(mediaView);


        return rootView;
    }

    @Override
    public View createView(Object data) {
        NativeAd nativeAd = (NativeAd) data;

        // The tag is set on the first bind. Any later call returns the filled view unchanged,
        // whatever ad it is given, so one renderer shows one ad.
        if (installButton.getTag() != null) {
            return rootView;
        }
        installButton.setTag(nativeAd);

        // The progress bar is hidden as soon as ad data arrives.
        progressBar.setVisibility(View.GONE);
        nativeAd.downloadAndDisplayImage(iconView, nativeAd.getIconURL());

        titleView.setText(nativeAd.getAdTitle());

        nativeAd.setMediaView(mediaView);

        ratingView.setText(nativeAd.getStoreRating());

        descriptionView.setText(nativeAd.getAdDescription());

        nativeAd.registerClickableViews(clickableViews);
        nativeAd.setNativeAdView(nativeAdView);
        //用完立即释放
        AdManager.recycleAd(adItem);
        return rootView;
    }
}
