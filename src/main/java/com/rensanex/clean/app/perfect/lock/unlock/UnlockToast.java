/*
 * Shows a single shared banner at the top of the screen that slides in, stays for the given
 * duration and slides out, and that the user can dismiss by swiping or follow by tapping its tip.
 * getInstance rebuilds the window parameters and views only while nothing is showing. show adds
 * the root view to the window and starts the slide-in, whose end schedules the slide-out, whose
 * end removes the view. The showing flag, the Handler and the two animators carry the state
 * between these steps, and a swipe or a tap cancels pending steps before removing the view.
 */
package com.rensanex.clean.app.perfect.lock.unlock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.boost.AnimationEndAdapter;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.lock.ScreenEventManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UnlockToast implements ToastPagerAdapter.TipClickListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout rootView;
    private ViewPager viewPager;
    private Context context;
    /**
     * Milliseconds the banner stays fully visible before sliding out; every init overwrites it
     * with the caller's duration.
     */
    private long displayDuration = 5000;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private static final UnlockToast instance = new UnlockToast();
    private Handler handler;
    private boolean showing;

    private UnlockToast() {
    }

    /**
     * Rounds to the nearest pixel: 80 dp at density 2.0 gives 80 * 2 + 0.5 = 160.5, which the cast
     * truncates to 160.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * While a banner is showing, the existing views and context are kept and the new context and
     * duration are ignored, so a call cannot replace a view that is on screen.
     */
    public static UnlockToast getInstance(Context context, int duration) {
        if (!instance.showing) {
            instance.init(context, duration);
        }
        return instance;
    }

    private void init(Context context, int duration) {
        // a slide-out still running would end by removing the next toast, not its own
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            slideOutAnimator.end();
        }
        displayDuration = duration;
        this.context = context;

        // Uses the main looper so the delayed slide-out runs on the UI thread that owns the views
        // and animators.
        handler = new Handler(this.context.getMainLooper());
        windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // Full width and only as tall as its content, pinned to the top centre; the slide
        // animators move it between 80 dp above this spot and this spot.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        // FLAG_SECURE keeps the banner's content out of screenshots and off non-secure displays.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;

        initView();
    }

    private void initView() {
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.unlock_toast_slind_viewpager, null);

        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping away from the tip page dismisses the toast
                if (position == 0 || position == 2) {
                    // the slide-in's timer would slide out the next toast
                    if (slideInAnimator != null) {
                        slideInAnimator.cancel();
                    }
                    // Dropping all pending callbacks removes any slide-out the slide-in already
                    // scheduled, before a new timer is posted below.
                    handler.removeCallbacksAndMessages(null);
                    removeFromWindow();
                    LocationInfoBean bean=new LocationInfoBean(context);
                    HashMap<String,String> map=new HashMap<String,String>();
                    map.put(DesCipher.decrypt(""), bean.getLocation());
                    MobclickAgent.onEvent(context, PrefKeys.EVENT_TOAST_SWIPE, map);

                    // Keeps the toast marked busy for displayDuration after a swipe, so
                    // getInstance keeps the current state and show adds nothing until the delayed
                    // runnable clears the flag.
                    showing = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSlideOut();
                            showing = false;
                        }
                    }, displayDuration);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(new ToastPagerAdapter(context, this));
        // Page 1 holds the tip, so starting there leaves a slide page on each side to swipe to.
        viewPager.setCurrentItem(1);
    }

    private void startSlideIn() {
        // Moves the view through the decrypted property name from 80 dp above to 0 over 500 ms.
        // The display timer is posted only when this animation ends, so the visible time does not
        // include the slide-in.
        slideInAnimator = ObjectAnimator.ofFloat(rootView, DesCipher.decrypt(""), -dpToPx(80), 0);
        slideInAnimator.setDuration(500);
        slideInAnimator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startSlideOut();
                        showing = false;
                    }
                }, displayDuration);
            }
        });
        slideInAnimator.start();
    }

    private void startSlideOut() {
        // Reverses the slide-in, and the view is removed from the window only when this animation
        // ends, so the banner is seen leaving.
        slideOutAnimator = ObjectAnimator.ofFloat(rootView, DesCipher.decrypt(""), 0, -dpToPx(80));
        slideOutAnimator.setDuration(500);
        slideOutAnimator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeFromWindow();
            }
        });
        slideOutAnimator.start();
    }

    private void removeFromWindow() {
        // Cleared before the parent check, so a later show can go ahead even when the view was
        // never attached; removal errors are only logged.
        showing = false;
        if (rootView != null && rootView.getParent() != null) {
            try {
                windowManager.removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        if (!ScreenEventManager.isLockSuppressed(context)) {
            if (!showing) {
                // Detaches a view left over from an earlier run before adding it again, since the
                // window manager throws when adding a view that already has a parent.
                removeFromWindow();
                try {
                    windowManager.addView(rootView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the view cannot be added, showing stays false and no event is logged, so
                    // a later show can try again.
                    return;
                }
                LocationInfoBean bean=new LocationInfoBean(context);
                HashMap<String,String> map=new HashMap<String,String>();
                map.put(DesCipher.decrypt(""), bean.getLocation());
                MobclickAgent.onEvent(context, PrefKeys.EVENT_TOAST_SHOW, map);
                showing = true;
                startSlideIn();
            }
        }
    }

    @Override
    public void onTipClick() {
        Intent intent = new Intent(context, UnLockCleanActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, and the context passed to getInstance may be any kind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
        context.startActivity(intent);

        // Clears pending handler callbacks and stops both animators before the view is detached.
        handler.removeCallbacksAndMessages(null);
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        removeFromWindow();
        LocationInfoBean bean=new LocationInfoBean(context);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put(DesCipher.decrypt(""), bean.getLocation());
        MobclickAgent.onEvent(context, PrefKeys.EVENT_TOAST_CLICK, map);
    }
}
