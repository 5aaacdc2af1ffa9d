/*
 * Shows a Facebook native ad as a full-screen interstitial. createView(ViewGroup) hands this
 * renderer to InterstiActivity, starts that activity, and then inflates a match-parent frame
 * holding the ad layout. createView(Object) binds the NativeAd once: it sizes the media view to
 * the screen width and a third of the screen height, adds an AdChoices icon at the bottom-start
 * corner, registers click targets chosen by AdPrefs.getClickArea, and reports the activity. Unlike
 * the other Facebook renderers, reporting the shown event and recycling the AdItem wait for
 * onAdShown.
 */
package com.rensanex.clean.app.perfect.ads.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.internal.act.InterstiActivity;
import com.rensanex.clean.app.perfect.ads.internal.loader.PixelConverter;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRenderSimple;
import com.rensanex.clean.app.perfect.ads.internal.mopubsupport.AdPrefsStore;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookInterstitialRenderer extends AdRenderSimple {
    View rootView;
    FrameLayout adContainerView;

    ImageView iconView;
    TextView titleView;
    private TextView subtitleView;
    MediaView mediaView;
    Button callToActionButton;
    FrameLayout imageContainer;

    AdChoicesView adChoicesView;

    public FacebookInterstitialRenderer(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View onAdShown() {
        // The flag sent is the inverse of isUnshown. The AdItem is recycled next. rootView is null
        // if createView(ViewGroup) has not run.
        AnalyticsReporter.reportFlagged(AdPrefsStore.shownEvent, !adItem.isUnshown());
        //用完立即释放
        AdManager.recycleAd(adItem);
        return rootView;
    }

    @Override
    public View createView(ViewGroup parent) {
        // A null parent is accepted here: the constructor's context is kept and inflate gets a
        // null root.
        if (parent != null && parent.getContext() instanceof Activity) {
            context = parent.getContext();
        }

        // The renderer is registered with InterstiActivity before that activity is started.
        InterstiActivity.setAdProvider(this);
        InterstiActivity.start(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_match_interstitial, parent, false);
        // Layout params are set explicitly because inflate with a null root applies none from the
        // layout; with a parent, these MATCH_PARENT params replace the generated ones.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        final FrameLayout mainContainer = rootView
                .findViewById(R.id.ad_container);

        // With attachToRoot true, inflate returns mainContainer, so adContainerView is the
        // ad_container frame and the lookups below search inside it.
        adContainerView = (FrameLayout) LayoutInflater.from(
                context).inflate(R.layout.facebook_intersitial_ads, mainContainer, true);

        iconView = adContainerView
                .findViewById(R.id.nativeAdIcon);
        titleView = adContainerView
                .findViewById(R.id.nativeAdTitle);
        subtitleView = adContainerView.findViewById(R.id.nativeAdSubTitle);
        mediaView = adContainerView
                .findViewById(R.id.nativeAdMedia);
        callToActionButton = adContainerView
                .findViewById(R.id.nativeAdCallToAction);
        imageContainer = adContainerView.findViewById(R.id.layout_fb_image);

        return rootView;
    }

    @Override
    public View createView(Object data) {
        NativeAd nativeAd = (NativeAd) data;

        // The first bind tags the button. A later call returns the already filled view instead of
        // binding a second ad.
        if (callToActionButton.getTag() != null) {
            return rootView;
        }
        callToActionButton.setTag(nativeAd);

        callToActionButton.setText(nativeAd.getAdCallToAction());
        callToActionButton.setVisibility(View.VISIBLE);

        titleView.setText(nativeAd.getAdTitle());
        subtitleView.setText(nativeAd.getAdSubtitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowService.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // The media view takes the full width and a third of the height. Example: on a 1080×1920
        // px screen it becomes 1080×640.
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight / 3));
        // Set the Media View.
        mediaView.setNativeAd(nativeAd);

        // Add adChoices Icon
        if (adChoicesView == null) {
            // The icon is 24 dp square, for example 72 px at density 3, and sits at the
            // bottom-start corner of the container.
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams adChoicesParams = new FrameLayout.LayoutParams(PixelConverter.dpToPx(context, 24), PixelConverter.dpToPx(context, 24));
            adChoicesParams.gravity = Gravity.START | Gravity.BOTTOM;

            adContainerView.addView(adChoicesView, adChoicesParams);
        }

        int clickTarget = AdPrefs.getClickArea(context, adItem.getSlotType());
        List<View> clickableViews = new ArrayList<>();

        // Click area 1, and any value other than 2 or 3 (for example 0), registers the whole
        // container. 2 registers the button and the media view. 3 registers the button alone.
        if (clickTarget == 1) {
            // Using the whole window to trigger click
            nativeAd.registerViewForInteraction(adContainerView);
        } else if (clickTarget == 2) {
            // Registering a media view and call-to-action button.
            clickableViews.add(callToActionButton);
            clickableViews.add(mediaView);
            nativeAd.registerViewForInteraction(adContainerView, clickableViews);
        } else if (clickTarget == 3) {
            // Registering the call-to-action button only.
            clickableViews.add(callToActionButton);
            nativeAd.registerViewForInteraction(adContainerView, clickableViews);
        } else {
            // Using the whole window to trigger click
            nativeAd.registerViewForInteraction(adContainerView);
        }
        AnalyticsReporter.reportActivity(FacebookInterstitialRenderer.class, DesCipher.decrypt(""), adItem.getSlotType());
        return rootView;
    }
}
