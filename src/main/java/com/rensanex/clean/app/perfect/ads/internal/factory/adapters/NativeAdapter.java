/*
 * Adapts a loaded Facebook NativeAd, held in data, to AdItem. It exposes the ad's title and body,
 * fetches its icon and cover images, picks a renderer by slot type and expires the cached ad after
 * the configured seconds. Both image loaders first ask resolveBitmap for a cached bitmap. Only
 * when that yields null do they start an asynchronous Facebook ImageDownloader request, which
 * stores the result in a WeakReference and passes it to the callback.
 */
package com.rensanex.clean.app.perfect.ads.internal.factory.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.model.AdSlot;
import com.rensanex.clean.app.perfect.ads.internal.nativead.FacebookInterstitialRenderer;
import com.rensanex.clean.app.perfect.ads.internal.nativead.FacebookMainChargeRenderer;
import com.rensanex.clean.app.perfect.ads.internal.nativead.FacebookNativeRenderer;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.facebook.ads.NativeAd;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;

import java.lang.ref.WeakReference;

public class NativeAdapter extends AdItem {

    public NativeAdapter(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    public Bitmap loadIcon(final BitmapCallback callback) {
        // When a download is started the method returns null, so the image reaches the caller only
        // through the callback. A null response means the callback is never called.
        Bitmap bitmap = resolveBitmap(iconBitmap, callback);
        if (bitmap == null) {
            NativeAd nativeAd = (NativeAd) data;
            NativeAd.Image icon = nativeAd.getAdIcon();
            ImageRequest.Builder builder = new ImageRequest.Builder(AdConfig.appContext, Uri.parse(icon.getUrl()));
            ImageRequest imageRequest = builder.setCallback(new ImageRequest.Callback() {
                @Override
                public void onCompleted(ImageResponse response) {
                    if (response != null) {
                        // A WeakReference lets the garbage collector drop the bitmap, so a later
                        // call may download it again.
                        iconBitmap = new WeakReference<Bitmap>(response.getBitmap());
                        callback.onLoaded(response.getBitmap());
                    }
                }
            }).build();
            ImageDownloader.downloadAsync(imageRequest);
        }
        return bitmap;
    }

    @Override
    public AdRender newRender(Context context) {
        // Slot types 10 to 13 use the interstitial renderer and type 1 uses the main charge
        // renderer. Any other type, for example 5, falls through to the plain native renderer.
        if (slotType == 10 ||
                slotType == 11 ||
                slotType == 12 ||
                slotType == 13) {
            return new FacebookInterstitialRenderer(this, context);
        } else if (slotType == 1) {
            return new FacebookMainChargeRenderer(this, context);
        } else {
            return new FacebookNativeRenderer(this, context);
        }
    }

    @Override
    public boolean isClosed() {
        if (loadTime == 0) {
            return false;
        }
        // Same expiry rule as the other Facebook adapters: a loadTime of zero never expires, and
        // otherwise the elapsed milliseconds must exceed the configured seconds times 1000.
        int time = AdPrefs.getAdCacheSeconds(ColdCleanApplication.getAppContext());
        return (System.currentTimeMillis() - loadTime) > time * 1000 ;
    }


    @Override
    public String getTitle() {
        // data must hold a NativeAd for this cast and for those in the image and description
        // methods.
        NativeAd nativeAd = (NativeAd) data;
        return nativeAd.getAdTitle();
    }

    @Override
    public Bitmap loadCover(final BitmapCallback callback) {
        // Follows the same cache-then-download path as loadIcon, using the cover image URL and the
        // coverBitmap reference.
        Bitmap bitmap = resolveBitmap(coverBitmap, callback);
        if (bitmap == null) {
            NativeAd nativeAd = (NativeAd) data;
            NativeAd.Image image = nativeAd.getAdCoverImage();
            ImageRequest.Builder builder = new ImageRequest.Builder(AdConfig.appContext, Uri.parse(image.getUrl()));
            ImageRequest imageRequest = builder.setCallback(new ImageRequest.Callback() {
                @Override
                public void onCompleted(ImageResponse response) {
                    if (response != null) {
                        coverBitmap = new WeakReference<Bitmap>(response.getBitmap());
                        callback.onLoaded(response.getBitmap());
                    }
                }
            }).build();
            ImageDownloader.downloadAsync(imageRequest);
        }
        return bitmap;
    }

    @Override
    public String getDescription() {
        NativeAd nativeAd = (NativeAd) data;
        return nativeAd.getAdBody();
    }
}
