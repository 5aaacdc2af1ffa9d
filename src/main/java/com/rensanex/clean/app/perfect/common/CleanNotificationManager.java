/*
 * Keeps one ongoing custom notification for the support service and redraws it from broadcasts.
 * The constructor registers ActionReceiver for five actions and, when the notification-bar switch
 * is on, queues a first refresh. Each handled broadcast stores values in this instance's fields
 * and posts message 1 to NotifyHandler after 500 ms. NotifyHandler then rebuilds the notification
 * through refreshNotification and showNotification, but only if the switch is still on. The close
 * action turns the setting off and logs an analytics event. release cancels the notification and
 * unregisters the receiver, and setActive either cancels the notification or queues another
 * refresh.
 */
package com.rensanex.clean.app.perfect.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.boost.PhoneBActivity;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.main.AdSwitchHelper;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;
import com.rensanex.clean.app.perfect.main.StartActivity;
import com.rensanex.clean.app.perfect.setting.ColdSettingActivity;
import com.rensanex.clean.app.perfect.softwaremanager.ColdAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressWarnings({"deprecation", "SameParameterValue"})
public class CleanNotificationManager {

    // Used both as the close button's broadcast action and in the receiver's filter, so a tap on
    // close comes back to ActionReceiver.
    private static final String mColseAction =
            com.DesCipher.decrypt("");

    private int mTimeInterval = 15;
    private int mGridCount;
    private double mAngle = 3.9;
    private int mBatteryLevel;
    private boolean mIsCleaning = false;
    private boolean mIsSmartMode = false;
    private long mStartTime = 0;

    private ColdCleanSupportService mService;
    private ColdCleanApplication mApp;
    private static CleanNotificationManager instance = null;

    // Bound to this instance; it is registered in the constructor and removed in release.
    private final BroadcastReceiver mActionReceiver = new ActionReceiver(this);

    // Built with the no-argument Handler constructor, so it uses the looper of the thread that
    // creates this object, and refreshes run on that thread.
    private Handler mRefreshHandler = new NotifyHandler(this);

    class NotifyHandler extends android.os.Handler {
        final CleanNotificationManager owner;

        NotifyHandler(CleanNotificationManager noticeManager) {
            owner = noticeManager;
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // The switch is checked again when the message is delivered, so a refresh
                    // queued before the user turned the bar off draws nothing.
                    if (AdSwitchHelper.isNotificationBarOn(ColdCleanApplication.appContext)) {
                        owner.refreshNotification();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Lazy singleton: later calls return the first instance and ignore their argument, so the
    // first service passed in stays bound.
    public static CleanNotificationManager getInstance(ColdCleanSupportService supportService) {
        if (instance != null) {
            return instance;
        }
        instance = new CleanNotificationManager(supportService);
        return instance;
    }

    private CleanNotificationManager(ColdCleanSupportService supportService) {
        mService = supportService;
        mApp = (ColdCleanApplication) mService.getApplication();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(
                com.DesCipher.decrypt(""));
        intentFilter.addAction(
                com.DesCipher.decrypt(""));
        intentFilter.addAction(
                com.DesCipher.decrypt(""));
        intentFilter.addAction(
                com.DesCipher.decrypt(""));
        intentFilter.addAction(mColseAction);

        // Below API 11 nothing is registered or queued. refreshNotification also requires API 15,
        // so on API 14 and below showNotification never runs.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            mService.registerReceiver(mActionReceiver, intentFilter);
            if (AdSwitchHelper.isNotificationBarOn(mService)) {
                mRefreshHandler.sendEmptyMessageDelayed(0x01, 500);
            }
        }
    }

    public void release() {
        cancelNotification();
        try {
            // unregisterReceiver throws when the receiver was never registered, as happens below
            // API 11, so the error is swallowed here.
            mService.unregisterReceiver(mActionReceiver);
        } catch (Exception e) {
        }
    }

    public class ActionReceiver extends BroadcastReceiver {
        final CleanNotificationManager owner;

        ActionReceiver(CleanNotificationManager noticeManager) {
            owner = noticeManager;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // First action: reads int extras into the level, angle, cleaning and mode fields, then
            // queues a redraw.
            if (action.equals(com.DesCipher.decrypt(""))) {
                owner.mGridCount = intent.getIntExtra(
                        com.DesCipher.decrypt(""), 0);
                // The application gets the raw value, stored before the scaling loop below.
                ColdCleanApplication.batteryTemperature = mGridCount;
                // Division by 10 repeats until the value is 100 or less, for example 315 becomes
                // 31 and 1234 becomes 123 and then 12. Zero and negative values are left
                // unchanged.
                if (mGridCount > 0) {
                    while (mGridCount > 100)
                        mGridCount /= 10;
                }
                int i = intent.getIntExtra(
                        com.DesCipher.decrypt(""), 100);
                int j = intent.getIntExtra(
                        com.DesCipher.decrypt(""), 0);
                // Integer percentage of the first extra over the second, for example 45 of 100
                // gives 45 and 1 of 3 gives 33.
                owner.mBatteryLevel = i * 100 / j;
                j = intent.getIntExtra(
                        com.DesCipher.decrypt(""), 0);
                // Scale the raw value down depending on its magnitude
                if (j < 1000) {
                    // Values under 10 are kept as they are, for example 4 becomes 4.0. Values from
                    // 10 to 999 are divided by 100, so 380 becomes 3.8, and larger values are
                    // divided by 1000, so 3800 also becomes 3.8.
                    if (j < 10)
                        owner.mAngle = (double) j / 1.0D;
                    else
                        owner.mAngle = j / 100D;
                } else
                    owner.mAngle = j / 1000D;

                int k = intent.getIntExtra(
                        com.DesCipher.decrypt(""),
                        1);
                // Only codes 2 and 5 count as cleaning; any other code, including the default 1,
                // clears the flag.
                switch (k) {
                    case 2:
                        owner.mIsCleaning = true;
                        break;
                    case 5:
                        owner.mIsCleaning = true;
                        break;
                    default:
                        owner.mIsCleaning = false;
                        break;
                }

                // The mode is read only while cleaning; otherwise mIsSmartMode keeps its previous
                // value. Only code 1, which is also the default, sets smart mode.
                if (mIsCleaning) {
                    k = intent.getIntExtra(
                            com.DesCipher.decrypt(""),
                            1);
                    switch (k) {
                        case 1:
                            owner.mIsSmartMode = true;
                            break;
                        case 2:
                        case 4:
                            owner.mIsSmartMode = false;
                            break;
                        default:
                            owner.mIsSmartMode = false;
                            break;
                    }
                }
                // Each broadcast posts its own delayed message, so a burst of broadcasts redraws
                // the notification once per message.
                owner.mRefreshHandler.sendEmptyMessageDelayed(0x1, 500);
            } else if (action.equals(com.DesCipher.decrypt(""))) {
                // Resets the interval to its initial value of 15.
                owner.mTimeInterval = 15;
                owner.mRefreshHandler.sendEmptyMessageDelayed(0x1, 500);
            } else if (action.equals(com.DesCipher.decrypt(""))) {
                // A missing extra sets the interval to 0.
                owner.mTimeInterval = intent.getIntExtra(
                        com.DesCipher.decrypt(""), 0);
                owner.mRefreshHandler.sendEmptyMessageDelayed(0x1, 500);
            } else if (action.equals(mColseAction)) {
                // Turns the notification setting off, then reports the close to analytics with the
                // current location attached.
                ColdSettingActivity.applyNotificationState(context, false);
                LocationInfoBean infoBean = new LocationInfoBean(context);
                HashMap<String, String> map = new HashMap<>();
                map.put(com.DesCipher.decrypt(""), infoBean.getLocation());
                MobclickAgent.onEvent(context, PrefKeys.EVENT_ID, map);
            }
        }
    }

    private void bindBroadcastClick(RemoteViews remoteViews, int resId, int requestCode) {
        Intent intent = new Intent(mColseAction);
        // Request code 10000 keeps this broadcast apart from the activity intents built with codes
        // 1 to 5.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mService, requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);
        remoteViews.setOnClickPendingIntent(resId, pendingIntent);
    }

    private void bindActivityClick(RemoteViews remoteView, Class<?> targetClass, int resId,
                                 int requestCode) {

        // Every button opens StartActivity and passes the wanted screen as its simple class name
        // in an extra.
        Intent startIntent = new Intent(mService, StartActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntent.putExtra(com.DesCipher.decrypt(""), com.DesCipher.decrypt(""));
        startIntent.putExtra(com.DesCipher.decrypt(""), targetClass.getSimpleName());
        // PendingIntent matching ignores extras. With a shared request code, FLAG_UPDATE_CURRENT
        // would overwrite one intent, and every button would open the last target, so callers pass
        // distinct codes.
        PendingIntent pendingIntent = PendingIntent.getActivity(mService, requestCode,
                startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(resId, pendingIntent);
    }


    // Builds a new notification on each call; posting with the same id 10002 replaces the one
    // already shown.
    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mService);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // mStartTime stays 0, so the timestamp is fixed rather than the time of each redraw.
        builder.setWhen(mStartTime);

        RemoteViews remoteViews = new RemoteViews(mService.getPackageName(),
                R.layout.notification_bar);

        remoteViews.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteViews.setTextViewText(R.id.optimize_text, mService.getResources()
                .getString(R.string.junk_clean));

        bindActivityClick(remoteViews, ColdMainActivity.class, R.id.liner_main, 1);
        bindActivityClick(remoteViews, PhoneBActivity.class, R.id.liner_memory_speed, 2);
        bindActivityClick(remoteViews, ColdAppManagerActivity.class, R.id.liner_app_manage, 3);
        bindActivityClick(remoteViews, JunkCActivity.class, R.id.liner_rubbish_clean, 5);

        bindBroadcastClick(remoteViews, R.id.notification_close, 10000);

        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.logo);
        Notification notification = builder.build();
        // The ongoing flag is also set on the built object, on top of setOngoing, so the user
        // cannot swipe the notification away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        ((NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(10002, notification);
    }

    // Uses the same id 10002 as showNotification, which removes that notification.
    public void cancelNotification() {
        ((NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(10002);

    }

    // false cancels at once; true queues a redraw after 500 ms on API 11 and above, which
    // NotifyHandler still gates on the switch.
    public void setActive(boolean isActive) {
        if (!isActive) {
            cancelNotification();
        } else if (android.os.Build.VERSION.SDK_INT > 10) {
            mRefreshHandler.sendEmptyMessageDelayed(0x1, 500);
        }
    }

    public void refreshNotification() {
        // Limited to API 15 and above; any exception during building is printed, so a failed
        // redraw does not end the handler's message.
        if (android.os.Build.VERSION.SDK_INT > 14) {
            try {
                showNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
