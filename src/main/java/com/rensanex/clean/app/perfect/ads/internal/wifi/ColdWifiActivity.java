/*
 * Shows a screen after a network connects, with the network name passed in by the receiver, a
 * download-rate readout refreshed every second, and a banner ad; closing it may show a second ad.
 * onCreate preloads ad slots 24 and 27, reads the name stored under ColdWifiReceiver.EXTRA_SSID,
 * starts the speedUpdater loop on a main-thread Handler and reports the location to analytics.
 * onResume puts the slot 24 banner into adContainer. onDestroy may show slot 27 if a preference
 * allows it, then releases slot 24 and stops the loop. lastRxBytes and lastTime carry each sample
 * over to the next run of speedUpdater.
 */
package com.rensanex.clean.app.perfect.ads.internal.wifi;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.loader.AdLog;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ColdWifiActivity  extends BaseActivity {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    private ViewGroup adContainer;
    private TextView bodyView;

    /**
     * Created in onCreate on the main thread and used only for speedUpdater; onDestroy removes its
     * callbacks.
     */
    private Handler handler;

    // 关闭页面
    public void close(View view) {
        // Takes a View so a layout onClick attribute can call it; finishing leads to onDestroy,
        // where the exit ad may appear.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取广告缓存
        GgCacheService.preload(24);
        // Slot 27 is loaded now so it can be ready for the exit ad in onDestroy; slot 24 feeds the
        // banner shown in onResume.
        GgCacheService.preload(27);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_wifi);

        Intent intent = getIntent();
        String ssid = intent.getStringExtra(ColdWifiReceiver.EXTRA_SSID);
        TextView netName = (TextView) findViewById(R.id.tv_number);
        netName.setText(ssid);

        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        bodyView = (TextView) findViewById(R.id.tv_body);

        handler = new Handler();
        // post runs the first sample after onCreate returns, when bodyView is already bound; each
        // run then schedules the next one.
        handler.post(speedUpdater);

        // 获取定位位置
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfoBean.getLocation());
        MobclickAgent.a(this, DesCipher.decrypt("") +getClass().getSimpleName() +  DesCipher.decrypt(""), map );//第二个参数是你要统计的自定义事件
    }

    @Override
    protected void onDestroy() {
        // The application context is used for the exit ad because this activity is being torn down
        // while the ad is shown.
        boolean exitAdOn = AdPrefs.isWifiExitAdOn(this.getApplicationContext());
        AdLog.logDebug(logTag, DesCipher.decrypt("") + (exitAdOn ? DesCipher.decrypt("") : DesCipher.decrypt("")));
        if (exitAdOn) {
            GgCacheService.showAd(27, this.getApplicationContext(), new AdManager.OnCloseListener() {
                @Override
                public void onClose() {
                    // Releasing and preloading again after the ad closes leaves a fresh slot 27 ad
                    // for the next exit.
                    GgCacheService.release(27);
                    GgCacheService.preload(27);
                }
            });
        }
        // 释放资源
        GgCacheService.release(24);
        // Stops the self-rescheduling loop; without this the runnable keeps running and updating a
        // destroyed view.
        handler.removeCallbacks(speedUpdater);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The banner is requested again on every resume, into the same container.
        super.onResume();
        // 显示广告
        GgCacheService.showBanner(24, adContainer);
    }

    /**
     * Returns 0 when the per-uid counter is unsupported; otherwise it returns the device-wide
     * received byte count since boot from getTotalRxBytes.
     */
    private long getTrafficBytes(String type) {
        int uid = getApplicationInfo().uid;
        long count = TrafficStats.getUidRxBytes(uid);
        if (count == TrafficStats.UNSUPPORTED) {
            return 0L;
        }
        count = TrafficStats.getTotalRxBytes();
        return count;
    }

    /**
     * Previous sample read by speedUpdater; both stay zero until its first run.
     */
    private long lastRxBytes = 0L;
    private long lastTime = 0L;
    private Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            long curRxBytes = getTrafficBytes(DesCipher.decrypt(""));
            long curTime = System.currentTimeMillis();
            // 时间未变化时用当前时间作除数,避免除零
            long timeGap = curTime == lastTime ? curTime : curTime - lastTime;
            // Bytes gained, scaled to one second: 250000 new bytes over a 1000 ms gap gives 250000
            // * 1000 / 1000 = 250000 bytes per second, formatted by Formatter.formatFileSize.
            long bytesPerSec = (curRxBytes - lastRxBytes) * 1000 / timeGap;
            bodyView.setText(Formatter.formatFileSize(getApplicationContext(), bytesPerSec) + DesCipher.decrypt(""));
            lastTime = curTime;
            lastRxBytes = curRxBytes;
            // Schedules the next sample in 1000 ms; only onDestroy stops this chain.
            handler.postDelayed(speedUpdater, 1000);
        }
    };


}
