package com.rensanex.clean.app.perfect.ads.internal.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.model.AdItem;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRender;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;

public class NotifyAdManager {

    private static final String KEY_SETTINGS = DesCipher.decrypt("");
    private static final String KEY_LAST_SHOWN = DesCipher.decrypt("");
    private static final String ACTION_NOTIFY_CLICK = DesCipher.decrypt("");
    private static final String LOG_TAG = NotifyAdManager.class.getSimpleName();
    private final WindowManager windowManager;
    private View adView;
    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ACTION_NOTIFY_CLICK)) {
                cancelNotification();
                showFloatingAd(currentAd);
            }
        }

    };
    private AdItem currentAd;
    private Context appContext;
    private String adTitle;
    private String adText;
    private Bitmap adIcon;
    private Bitmap adBigPicture;


    public NotifyAdManager(Context context) {
        appContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        createAdView(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFY_CLICK);
        context.registerReceiver(clickReceiver, filter);
    }

    /**
     * 设置悬浮的参数
     */
    private WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.type = WindowManager.LayoutParams.TYPE_TOAST;
        param.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        param.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            param.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            param.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        param.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        param.format = PixelFormat.TRANSLUCENT;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.CENTER;
        return param;
    }

    private void showFloatingAd(AdItem item) {
        if (item != null) {
            if (adView == null) {
                createAdView(appContext);
            }
            AdRender adRender = item.createRender(appContext, 2002);
            adRender.createView((ViewGroup) adView);
            View contentView = adRender.createView(item.getData());
            FrameLayout adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
            adContainer.removeAllViews();
            adContainer.addView(contentView);

            removeFloatingView();
            windowManager.addView(adView, createLayoutParams(appContext));
        }
    }

    private void showNotification(String title, String message, Bitmap largeIcon, Bitmap bigPicture) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        builder.setWhen(0);
        builder.setOngoing(false);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setLargeIcon(largeIcon);
        builder.setStyle(new NotificationCompat.BigPictureStyle(builder).bigPicture(bigPicture));
        builder.setSmallIcon(R.drawable.message);
        Intent intent = new Intent(ACTION_NOTIFY_CLICK);

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext,
                17812, intent,
                PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        final Notification notification = builder.build();
        cancelNotification();
        final NotificationManager notifyManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.notify(122012, notification);
    }


    private void createAdView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        adView = inflater.inflate(R.layout.ad_layout_notification, null);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatingView();
            }
        });

    }

    private void removeFloatingView() {
        if (adView != null) {
            try {
                windowManager.removeView(adView);
            } catch (Exception e) {
            }
        }
    }

    private void tryShowNotification() {
        if (adIcon != null && adBigPicture != null) {
            showNotification(adTitle, adText, adIcon, adBigPicture);
        }
    }

    private void cancelNotification() {
        final NotificationManager notifyManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancel(122012);
    }

    private boolean shouldShowNow() {
        long lastShowTime = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getLong(KEY_LAST_SHOWN, 0);
        long timeLimit = AdPrefs.getNotifyAdGapSeconds(appContext) * 1000;
        return System.currentTimeMillis() - lastShowTime > timeLimit;
    }

    private boolean isFeatureEnabled() {
        return AdPrefs.isNotifyAdOn(appContext);
    }

    public void show() {
        if (!isFeatureEnabled()) {
            Log.e(LOG_TAG, DesCipher.decrypt(""));
            return;
        }
        if (!shouldShowNow()) {
            Log.e(LOG_TAG, DesCipher.decrypt(""));
            return;
        }
        GgCacheService.preload(2002);
        AdManager adManager = GgCacheService.getAdManager();

        adManager.setClickListener(2002, new AdManager.OnAdClickListener() {
            @Override
            public void onAdClick() {
                removeFloatingView();
            }
        });

        AdItem item = adManager.getAd(2002);
        if (item == null) {
            Log.e(LOG_TAG, DesCipher.decrypt(""));
            return;
        }

        adTitle = item.getTitle();
        adText = item.getDescription();
        adIcon = null;
        adBigPicture = null;
        item.loadIcon(new AdItem.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                adIcon = bitmap;
                tryShowNotification();
            }
        });
        item.loadImage(new AdItem.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                adBigPicture = bitmap;
                tryShowNotification();
            }
        });

        currentAd = item;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_SHOWN, System.currentTimeMillis());
        editor.apply();
    }


}
