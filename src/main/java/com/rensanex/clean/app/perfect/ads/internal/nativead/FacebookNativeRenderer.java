/*
 * Renders a Facebook native ad for general slots in two steps inherited from AdRender.
 * createView(ViewGroup) inflates the common ad frame and either the image or the no-image layout,
 * chosen by NoImageSlots for the item's slot type, and keeps the child views. createView(Object),
 * which must run after it, binds the NativeAd once. It hides an empty body, sizes the media view
 * from the cover's aspect ratio capped at a third of the screen height, and places the AdChoices
 * icon according to the same slot check. It then registers click targets by AdPrefs.getClickArea,
 * reports the activity and shown events, and recycles the AdItem.
 */
package com.rensanex.clean.app.perfect.ads.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.external.init.NoImageSlots;
import com.rensanex.clean.app.perfect.ads.internal.loader.PixelConverter;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.mopubsupport.AdPrefsStore;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeRenderer extends AdRender {
    View rootView;
    FrameLayout adContainerView;

    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button callToActionButton;
    FrameLayout imageContainer;

    AdChoicesView adChoicesView;

    public FacebookNativeRenderer(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        // getContext is called on parent directly, so parent must not be null. An Activity context
        // replaces the constructor's context for inflation.
        Context parentContext = parent.getContext();
        if (parentContext != null && parentContext instanceof Activity) {
            context = parentContext;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);

        final FrameLayout mainContainer = rootView
                .findViewById(R.id.ad_container);

        // The slot type is checked here and again when placing the AdChoices icon, so both choices
        // stay consistent for one item.
        if (NoImageSlots.isNoImageSlot(adItem.getSlotType())) {
            // inflate with attachToRoot true returns mainContainer, so adContainerView is the
            // ad_container frame. The ids below are read from whichever layout was attached.
            adContainerView = (FrameLayout) LayoutInflater.from(
                    context).inflate(R.layout.facebook_native_ads_no_image, mainContainer, true);
        } else {
            adContainerView = (FrameLayout) LayoutInflater.from(
                    context).inflate(R.layout.facebook_native_ads, mainContainer, true);
        }
        iconView = adContainerView
                .findViewById(R.id.nativeAdIcon);
        titleView = adContainerView
                .findViewById(R.id.nativeAdTitle);
        bodyView = adContainerView
                .findViewById(R.id.nativeAdBody);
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

        // The tag marks a completed bind. Later calls return the filled view and skip the
        // reporting and the recycling.
        if (callToActionButton.getTag() != null) {
            return rootView;
        }
        callToActionButton.setTag(nativeAd);

        callToActionButton.setText(nativeAd.getAdCallToAction());
        callToActionButton.setVisibility(View.VISIBLE);

        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        // The body view is hidden for a null or empty body and shown otherwise, since the view may
        // have held other text before.
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);

        // Size the media view from the cover image's aspect ratio.
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        // The cover image sets the aspect ratio. This sizing also runs for no-image slots.
        int width = coverImage.getWidth();
        int height = coverImage.getHeight();

        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowService.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;

        int adWidth = screenWidth - PixelConverter.dpToPx(context, 16);
        // Example: screen width 1080 px at density 3 leaves adWidth 1032 after the 48 px margin. A
        // 1200×628 cover scales to 540.08, which becomes 540 after the int cast.
        int coverHeight = (int) (((double) adWidth / width) * height);
        // The height is capped at a third of the screen: on a 1920 px screen a tall 600×1200 cover
        // that scales to 2064 is cut to 640.
        coverHeight = Math.min(coverHeight, outMetrics.heightPixels / 3);

        mediaView.setLayoutParams(new FrameLayout.LayoutParams(adWidth, coverHeight));
        // Set the Media View.
        mediaView.setNativeAd(nativeAd);

        // Add adChoices Icon
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams adChoicesParams = new FrameLayout.LayoutParams(PixelConverter.dpToPx(context, 24), PixelConverter.dpToPx(context, 24));
            adChoicesParams.gravity = Gravity.END;

            // No-image slots attach the icon to the whole container; other slots attach it to the
            // image frame, so it sits in that frame's top-end corner.
            if (NoImageSlots.isNoImageSlot(adItem.getSlotType())) {
                adContainerView.addView(adChoicesView, adChoicesParams);
            } else {
                imageContainer.addView(adChoicesView, adChoicesParams);
            }
        }

        int clickTarget = AdPrefs.getClickArea(context, adItem.getSlotType());
        List<View> clickableViews = new ArrayList<>();

        // Click area 1, and any value other than 2 or 3, registers the whole container. 2
        // registers the call-to-action button and the media view. 3 registers the button only.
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
        AnalyticsReporter.reportActivity(FacebookNativeRenderer.class, DesCipher.decrypt(""), adItem.getSlotType());
        // The shown flag is the inverse of isUnshown, read before recycleAd releases the item.
        AnalyticsReporter.reportFlagged(AdPrefsStore.shownEvent, !adItem.isUnshown());

        //用完立即释放
        AdManager.recycleAd(adItem);
        return rootView;
    }
}
