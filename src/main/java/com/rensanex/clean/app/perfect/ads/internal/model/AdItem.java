/*
 * Base type for one loaded ad. It holds the slot it came from, the provider object in data, the
 * slot type, and the load and shown times, and leaves view building to a subclass's AdRender.
 * showView and createObject both get a render through createRender, which sets the slot type
 * first, then ask it for a view built from data. showView also adds that view to a container and
 * cross-fades it in over the previous child. The shown time drives caching elsewhere: zero means
 * unshown, and the comparator orders by it.
 */
package com.rensanex.clean.app.perfect.ads.internal.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.init.AdConfig;

import java.lang.ref.WeakReference;
import java.util.Comparator;

public abstract class AdItem {

    /**
     * Orders by shown time ascending, and equal times compare as 0. Example: 0 against 1500 gives
     * -1, so unshown items sort first.
     */
    public static final Comparator<AdItem> COMPARATOR = new Comparator<AdItem>() {
        public int compareByExpire(AdItem lead, AdItem lag) {
            return lead.getShownTime() == lag.getShownTime() ? 0 : (lead.getShownTime() > lag.getShownTime() ? 1 : -1);
        }

        @Override
        public int compare(AdItem lhs, AdItem rhs) {
            return compareByExpire(lhs, rhs);
        }
    };

    /**
     * Weak references let the bitmaps be collected, after which resolveBitmap returns null.
     */
    protected WeakReference<Bitmap> iconBitmap;
    protected AdSlot slot;
    protected Object data;
    protected int slotType;
    protected long loadTime;
    protected WeakReference<Bitmap> coverBitmap;
    protected long shownTime;

    public AdItem(AdSlot slot) {
        this.slot = slot;
    }

    /**
     * This base version ignores the callback and decodes the bundled logo resource on each call.
     */
    public Bitmap loadIcon(BitmapCallback callback) {
        return BitmapFactory.decodeResource(AdConfig.appContext.getResources(), R.drawable.logo);
    }

    /**
     * Calls the callback synchronously and returns the bitmap only while the weak reference still
     * holds one. Otherwise it returns null without calling back, so callers must load the bitmap
     * another way.
     */
    protected Bitmap resolveBitmap(WeakReference<Bitmap> cachedBitmap
            , BitmapCallback callback) {
        Bitmap bm = null;
        if (cachedBitmap != null) {
            bm = cachedBitmap.get();
            if (bm != null) {
                callback.onLoaded(bm);
            }
        }
        return bm;
    }

    public View showView(final int slotType, final ViewGroup mainView) {
        AdRender adRender = createRender(mainView.getContext(), slotType);
        // The container overload runs before the data overload on the same render.
        adRender.createView(mainView);
        final View current = adRender.createView(data);
        if (current != null) {
            mainView.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int childCount = mainView.getChildCount();
            // childCount includes the view just added, so more than one means an earlier view is
            // there to fade out.
            if (childCount > 1) {
                int index = childCount - 2;
                final View previous = mainView.getChildAt(index);
                if (previous != current) {
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            previous.setAlpha(1 - value);
                            current.setAlpha(value);
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            int childCount;
                            // Removes from index 0 until one child is left, which is the view
                            // added last; this also clears extra views left by earlier
                            // transitions.
                            do {
                                childCount = mainView.getChildCount();
                                if (childCount > 1) {
                                    int index = 0;
                                    mainView.removeViewAt(index);
                                }
                            } while (childCount > 1);
                        }
                    });
                    valueAnimator.setDuration(1000);
                    valueAnimator.start();
                }
            }

        }
        // Returns the container, not the created view, even when the render produced null.
        return mainView;
    }

    protected abstract AdRender newRender(Context context);

    public AdRender createRender(Context context, int slotType) {
        // Set before the render is built, because renders such as AdRenderSimple read the slot
        // type in their constructor.
        setSlotType(slotType);
        AdRender adRender = newRender(context);
        return adRender;
    }

    public Object createObject(int slotType, Context context) {
        AdRender adRender = createRender(context, slotType);
        Object content = null;
        // The cast selects the container overload, called with no container, before the data view
        // is built.
        adRender.createView((ViewGroup) null);
        content = adRender.createView(data);
        return content;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Base items are never closed, so trim drops only items whose subclass reports closed.
     */
    public boolean isClosed() {
        return false;
    }

    public String getTitle() {
        return DesCipher.decrypt("");
    }

    public Bitmap loadCover(BitmapCallback callback) {
        return BitmapFactory.decodeResource(AdConfig.appContext.getResources(), R.drawable.lock_bg);
    }

    /**
     * Defaults to the cover bitmap.
     */
    public Bitmap loadImage(BitmapCallback callback) {
        return loadCover(callback);
    }

    public void setShownTime(long shownTime) {
        this.shownTime = shownTime;
    }

    public String getDescription() {
        return DesCipher.decrypt("");
    }

    /**
     * Stays zero until notifyShown stamps the time.
     */
    public boolean isUnshown() {
        return shownTime == 0;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public long getShownTime() {
        return shownTime;
    }

    public Object getData() {
        return data;
    }

    public int getSlotType() {
        return slotType;
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bm);
    }
}
