/*
 * Shows a full-screen overlay window on top of the lock screen, with a clock, ad slots and buttons
 * that open the app's tools. The static show() builds a single instance on first use: setupPager
 * inflates the keyguard page and a blank page into a ViewPager, and showWindow then adds that
 * pager as a system window. While the window is up, start() registers a receiver for battery and
 * minute ticks and posts refreshTask, which re-attaches the ads every second. Swiping to the blank
 * page, finishing a slide, tapping an ad or a tool button, or turning the feature off all end in
 * dismiss(). dismiss() removes the window, stops the receiver and the refresh, and releases both
 * ad slots.
 */
package com.rensanex.clean.app.perfect.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.boost.PhoneBActivity;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.lock.view.MySildingLayout;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.rensanex.clean.app.perfect.main.StartActivity;
import com.rensanex.clean.app.perfect.softwaremanager.ColdAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LockScreenManager {
    /**
     * Set only by show(), so getInstance() returns null until the first show request.
     */
    public static LockScreenManager instance;

    public static LockScreenManager getInstance() {
        return instance;
    }

    private final static String TAG = LockScreenManager.class.getSimpleName();
    /**
     * Set true by dismiss() and back to false only after showWindow() adds the window
     * successfully.
     */
    public static boolean dismissed = false;
    /**
     * Set true in start() and false in stop(). The minute-tick handler only advances lastShowTime
     * while this is true.
     */
    public static boolean shown = false;
    /**
     * When false, show() still builds the instance and logs the request but adds no window.
     */
    private static boolean enabled = true;
    private long lastShowTime = 0;
    /**
     * Set in initViews: two minutes by default, or the interval of ad slot 4 in seconds when that
     * is positive.
     */
    private long timeoutMillis;
    private long currentTime = 0;
    private boolean paused = false;
    private LinearLayout pagerView;
    private FrameLayout advertisementContainer, messageAdContainer;
    private TextView hourMinuteText,turnOffView;
    private TextView weekDateText;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private Context context;
    /**
     * Bound to the main looper so that refreshTask, which changes views, always runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs once per second from start() until stop() removes it. Each pass re-attaches slot 7 to
     * the main ad container and re-sets its click listener. Slot 2001 is attached only while the
     * message-ad gap has passed, and its notifier is shown only when that attach succeeds. A tap
     * on either ad records the interaction time and closes the overlay.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            GgCacheService.attachAd(7, advertisementContainer);
            GgCacheService.getInstance().setClickListener(7, new AdManager.OnAdClickListener() {
                @Override
                public void onAdClick() {
                    recordTime();
                    dismiss();
                }
            });
            if (shouldShowAd() && GgCacheService.attachAd(2001, messageAdContainer)) {
                newMessageNotify.setVisibility(View.VISIBLE);
                GgCacheService.getInstance().setClickListener(2001, new AdManager.OnAdClickListener() {
                    @Override
                    public void onAdClick() {
                        recordTime();
                        dismiss();
                        newMessageNotify.setVisibility(View.GONE);
                        messageAdContainer.setVisibility(View.GONE);
                        // Storing the click time makes shouldShowAd() return false until the
                        // configured gap has passed again, so later refresh passes skip the
                        // message ad.
                        AdPrefs.setMessageAdLastTime(context, System.currentTimeMillis());
                    }
                });
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Looks views up inside keyguardView, so it works only after initViews() has inflated the
     * layout.
     */
    public View findView(int id) {
        return keyguardView.findViewById(id);
    }

    public LockScreenManager() {
    }

    /**
     * Builds the parameters for the main overlay: a full-screen, non-focusable, translucent system
     * window that can extend past the screen edges. FLAG_SECURE blocks screenshots of the window.
     * The label argument is not used.
     */
    public LockScreenManager(final Context context, String label) {
        super();
        this.context = context;
        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowLayoutParams.flags = mWindowLayoutParams.flags
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            mWindowLayoutParams.flags = mWindowLayoutParams.flags
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_SECURE;
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Only the first call creates the instance and sets up the pager, so later calls reuse the
     * same views and the context from that first call. The analytics event for the request is sent
     * even when the overlay is disabled.
     */
    public static void show(Context context, String label) {
        if (instance == null) {
            instance = new LockScreenManager(context, DesCipher.decrypt(""));
            instance.setupPager();
        }
        if (enabled) {
            instance.showWindow();
        }
        LocationInfoBean locationInfoBean = new LocationInfoBean(context);//锁屏功能打开时统计
        Map<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(context, PrefKeys.EVENT_LOCK_SCREEN_REQUESTED, map);
    }

    // Adds an empty overlay window that is removed again after five seconds
    private void addTimedView(final WindowManager wm) {
        // createLayoutParams makes this frame untouchable and keeps the screen on. After
        // dismiss(), the display therefore stays awake for five seconds while touches pass through
        // to the windows below.
        final FrameLayout frame = new FrameLayout(context);
        wm.addView(frame, createLayoutParams());
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (frame != null && wm != null) wm.removeView(frame);
            }
        }, 5000l);
    }

    /**
     * Does not start an activity itself. It broadcasts ACTION_LAUNCH_FROM_LOCK carrying a
     * StartActivity intent and the simple class name of the target screen, then records the
     * interaction and closes the overlay.
     */
    private void openActivity(String name) {
        Intent broad = new Intent(PrefKeys.ACTION_LAUNCH_FROM_LOCK);

        final Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // replaces any task the app already has.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
        intent.putExtra(DesCipher.decrypt(""), name);

        broad.putExtra(PrefKeys.EXTRA_LAUNCH_INTENT, intent);
        context.sendBroadcast(broad);

        recordTime();
        dismiss();
    }

    /**
     * Disabling closes a visible overlay at once. The swallowed exception covers the case where no
     * instance exists yet. Enabling shows nothing until the next show() call.
     */
    public static void setEnabled(boolean enabled) {
        LockScreenManager.enabled = enabled;
        if (!LockScreenManager.enabled) {
            try {
                LockScreenManager.getInstance().dismiss();
            } catch (Exception e) {

            }
        }
    }

    private View inflateLayout(int layout) {
        keyguardView = LayoutInflater.from(context).inflate(layout, null);
        return keyguardView;
    }

    private View keyguardView;

    /**
     * Runs on every showWindow(). Only when the gap has passed does it load slot 2001 and bind the
     * notifier and container. Both start hidden; refreshTask reveals the notifier, and tapping the
     * notifier toggles the container.
     */
    private void setupMessageAd() {
        if (shouldShowAd()) {
            GgCacheService.loadAd(2001);
            newMessageNotify = findView(R.id.new_message_notify);
            messageAdContainer = (FrameLayout) findView(R.id.ad_container_for_msg);
            messageAdContainer.setVisibility(View.GONE);
            newMessageNotify.setVisibility(View.GONE);
            newMessageNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageAdContainer.setVisibility(messageAdContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    private View newMessageNotify;

    /**
     * Converts the stored gap from seconds to milliseconds. For example, a 300-second gap allows
     * the ad once more than 300000 ms have passed since the last click. A stored last time of 0
     * allows it at once, as long as the ad is enabled.
     */
    private boolean shouldShowAd() {
        boolean enable = AdPrefs.isMessageAdOn(context);
        int delay = AdPrefs.getMessageAdGapSeconds(context);
        delay = delay * 1000;
        long last = AdPrefs.getMessageAdLastTime(context);
        return enable && (System.currentTimeMillis() - last) > delay;
    }

    private View spacePageView;

    /**
     * The blank page the user swipes to in order to leave the lock screen.
     */
    private void inflateSpacePage() {
        spacePageView = LayoutInflater.from(context).inflate(R.layout.item_lock_space_page, null);
    }

    /**
     * Has the same flags as the main overlay, plus not-touchable, not-touch-modal and
     * keep-screen-on. It is used only for the temporary frame in addTimedView.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams();
            mWindowLayoutParams.flags |=
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindowLayoutParams.flags = mWindowLayoutParams.flags
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            mWindowLayoutParams.flags = mWindowLayoutParams.flags
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        mWindowLayoutParams.flags = mWindowLayoutParams.flags | WindowManager.LayoutParams.FLAG_SECURE;
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        return mWindowLayoutParams;
    }

    /**
     * Stored whenever the user leaves the overlay through an ad or a tool button.
     */
    private void recordTime() {
        AdPrefs.setLockInteractionLastTime(context, System.currentTimeMillis());
    }

    public void onBatteryChanged(Intent intent) {
        int rawLevel = intent.getIntExtra(DesCipher.decrypt(""), 0);
        int scale = intent.getIntExtra(DesCipher.decrypt(""), 0);
        int status = intent.getIntExtra(DesCipher.decrypt(""), 0);

        long[] ret = {0, 0};
    }

    public void onCleanClick(View v) {
        openActivity(JunkCActivity.class.getSimpleName());
    }

    /**
     * Must run before showWindow(), which adds pagerView. initViews() fills keyguardView before
     * the adapter is built. Because the adapter swaps its arguments, page 0 is the blank page and
     * page 1 is the keyguard page, which is where the pager starts.
     */
    public void setupPager() {
        pagerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_viewpagers, null);
        final ViewPager pager = (ViewPager) pagerView.findViewById(R.id.container);
        initViews();
        inflateSpacePage();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reaching page 0 means the user swiped to the blank page. The code broadcasts the
                // unlock action, removes the overlay, and moves back to page 1 so that the next
                // show starts on the keyguard page.
                if (i == 0) {
                    context.sendBroadcast(new Intent(ScreenEventManager.unlockAction));
                    dismiss();
                    pager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pager.setAdapter(new LockPagerAdapter(keyguardView, spacePageView));
        pager.setCurrentItem(1);
    }

    /**
     * Ignores the intent and formats the current time into both labels with the default locale,
     * falling back to English if there is none.
     */
    public void updateTime(Intent intent) {
        Locale defaultLocale = Locale.getDefault();
        if (defaultLocale == null) {
            defaultLocale = Locale.ENGLISH;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(DesCipher.decrypt(""), defaultLocale);
        Date now = new Date(System.currentTimeMillis());
        String dateString = formatter.format(now);
        hourMinuteText.setText(dateString);
        int size = (int) hourMinuteText.getTextSize();
        SimpleDateFormat dateFormatter = new SimpleDateFormat(DesCipher.decrypt(""), defaultLocale);
        weekDateText.setText(dateFormatter.format(now));
        size = (int) weekDateText.getTextSize();
    }

    public void onBoostClick(View v) {
        openActivity(PhoneBActivity.class.getSimpleName());
    }

    private MySildingLayout slidingLayout;

    /**
     * Uses the application context's WindowManager. If addView throws, for example because the
     * view is already attached when show() is called again, the method returns at once: no ad
     * setup, no start(), no analytics, and dismissed stays unchanged.
     */
    public void showWindow() {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(pagerView, mWindowLayoutParams);
            setupMessageAd();
            start();
        } catch (Exception e) {
            return;
        }
        dismissed = false;
        LocationInfoBean locationInfoBean = new LocationInfoBean(ColdCleanApplication.appContext);//锁屏功能打开时统计
        Map<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(ColdCleanApplication.appContext, PrefKeys.EVENT_LOCK_SCREEN_SHOWN, map);
    }

    public void onAppManagerClick(View v) {
        openActivity(ColdAppManagerActivity.class.getSimpleName());
    }

    /**
     * Example: a slot 4 interval of 45 seconds gives a timeoutMillis of 45000. A value of 0 or
     * less keeps 120000.
     */
    protected void initViews() {
        inflateLayout(R.layout.activity_keyguard);
        timeoutMillis = 2 * 60 * 1000l;
        long delay = AdPrefs.getSlotIntervalSeconds(context, 4);
        if (delay > 0) {
            timeoutMillis = delay * 1000l;
        }
        hourMinuteText = (TextView) findView(R.id.hour_minute);
        hourMinuteText.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        weekDateText = (TextView) findView(R.id.week_monthday);
        advertisementContainer = (FrameLayout) findView(R.id.advertisement);

        slidingLayout = (MySildingLayout) findView(R.id.background);

        findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
        findView(R.id.speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBoostClick(v);
            }
        });
        findView(R.id.appmanager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppManagerClick(v);
            }
        });

        // Finishing a slide closes the overlay without sending the unlock broadcast, unlike
        // swiping to the blank page.
        slidingLayout.setOnSildingFinishListener(new MySildingLayout.OnSlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                dismiss();
            }
        });
        slidingLayout.setOnTouchListener(slidingLayout);
        findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
        findView(R.id.hiding_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHidingActionClick(v);
            }
        });
        findView(R.id.tv_turnoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTurnOffClick(v);
            }
        });
        // Looked up after the listeners because start() hides it, so initViews() must run before
        // start().
        turnOffView = (TextView) findView(R.id.tv_turnoff);
        GgCacheService.loadAd(7);
    }

    /**
     * The timed frame is added before the overlay is removed, which keeps the screen on through
     * the change. Exceptions are swallowed so that a missing window, or a null windowManager
     * before the first showWindow(), still lets the code stop the refresh, release both ad slots
     * and hide the message views.
     */
    public void dismiss() {
        dismissed = true;
        try {
            addTimedView(windowManager);
            windowManager.removeView(pagerView);
        } catch (Exception e) {

        }
        stop();
        GgCacheService.releaseAd(7);
        GgCacheService.releaseAd(2001);
        if (messageAdContainer != null) {
            messageAdContainer.setVisibility(View.GONE);
        }
        if (newMessageNotify != null) {
            newMessageNotify.setVisibility(View.GONE);
        }
    }

    /**
     * Calls must pair with stop(), because each start() registers the receiver again and posts a
     * new refresh chain. lastShowTime moves forward only when the timeout has passed: with a
     * 120000 ms timeout, a show 60 s after the last counted one leaves it unchanged, while the
     * first show always updates it from 0.
     */
    protected void start() {
        MobclickAgent.a(TAG);
        MobclickAgent.b(context);
        updateTime(null);
        turnOffView.setVisibility(View.GONE);
        LockScreenManager.shown = true;
        currentTime = System.currentTimeMillis();
        if ((currentTime - lastShowTime) >= timeoutMillis && !paused) {
            lastShowTime = System.currentTimeMillis();
        }
        ColdCleanApplication.instance.sendScreenView(TAG);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(DesCipher.decrypt(""));
        // The battery action is a sticky broadcast, so the receiver gets the current battery state
        // right after it registers.
        context.registerReceiver(timeReceiver, filter);
        mHandler.post(refreshTask);
    }

    /**
     * Handles the battery and minute-tick actions; any other action is ignored here. On each tick
     * it redraws the clock and advances lastShowTime once the timeout has passed while the overlay
     * is shown.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                onBatteryChanged(intent);
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime(intent);
                currentTime = System.currentTimeMillis();
                if ((currentTime - lastShowTime) >= timeoutMillis && shown && !paused) {
                    lastShowTime = currentTime;
                }
            }
        }

    };

    /**
     * Unregistering a receiver that is not registered throws, which the catch absorbs. This lets
     * stop() run safely from repeated dismiss() calls.
     */
    protected void stop() {
        mHandler.removeCallbacks(refreshTask);
        MobclickAgent.b(TAG);
        MobclickAgent.a(context);
        try {
            context.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        }
        shown = false;
    }

    /**
     * Toggles the hidden turn-off option between gone and visible.
     */
    public void onHidingActionClick(View v) {
        int vis = turnOffView.getVisibility();
        if (vis == View.GONE) {
            turnOffView.setVisibility(View.VISIBLE);
        } else {
            turnOffView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the turn-off option, then replaces the dialog slot with a freshly inflated warning.
     * removeAllViews() stops repeated taps from stacking copies. Disable stores the lock screen as
     * off, broadcasts unlock and closes the overlay; "not now" only hides the dialog.
     */
    public void onTurnOffClick(View v) {
        onHidingActionClick(null);
        final RelativeLayout container = (RelativeLayout) findView(R.id.dialog_container);
        FrameLayout dialogContainer = (FrameLayout) findView(R.id.turn_off_warnning_dialog);
        dialogContainer.removeAllViews();
        View warnningDialog = LayoutInflater.from(context).inflate(R.layout.activity_turn_off, null);
        dialogContainer.addView(warnningDialog);
        warnningDialog.findViewById(R.id.tv_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPrefs.setLockScreenOn(v.getContext(), false);
                context.sendBroadcast(new Intent(ScreenEventManager.unlockAction));
                dismiss();
                container.setVisibility(View.GONE);
            }
        });
        warnningDialog.findViewById(R.id.ll_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setVisibility(View.GONE);
            }
        });
        container.setVisibility(View.VISIBLE);
    }
}
