/*
 * Handles a connectivity broadcast. When the active network is connected wifi or mobile, it checks
 * the ad preferences. If enough time has passed since the last display, it records the current
 * time and opens ColdWifiActivity 3000 ms later. Wifi passes the SSID from WifiManager and mobile
 * passes a fixed string. The activity reads it back under EXTRA_SSID. A disconnected or absent
 * network is only logged.
 */
package com.rensanex.clean.app.perfect.ads.internal.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.DesCipher;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.loader.AdLog;

/**
 * 网络连接广播接收者,连接后展示wifi信息页
 *
 */

public class ColdWifiReceiver extends BroadcastReceiver {

    private final String logTag = getClass().getSimpleName();

    /**
     * Shared with ColdWifiActivity, which reads the network name under the same key.
     */
    public static final String EXTRA_SSID = DesCipher.decrypt("");

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //如果是wifi链接,获取到wifi名字
        AdLog.logDebug(logTag, DesCipher.decrypt(""));

        // Null when no network is active; the outer else covers that case.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                // A connected network that is neither wifi nor mobile falls through both branches
                // and does nothing.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    AdLog.logDebug(logTag, DesCipher.decrypt(""));
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String ssid = wifiInfo.getSSID();
                    AdLog.logDebug(logTag, DesCipher.decrypt("") + ssid);
                    showWifiActivity(context, ssid, 1);
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 使用手机流量
                    AdLog.logDebug(logTag, DesCipher.decrypt(""));
                    showWifiActivity(context, DesCipher.decrypt(""), 1);
                }
            } else {
                AdLog.logDebug(logTag, DesCipher.decrypt(""));
            }
        } else {
            AdLog.logDebug(logTag, DesCipher.decrypt(""));
        }
    }

    /**
     * 判断从连接开始 是否需要展示广告
     */
    public boolean isAdDue(Context context, String action) {
        // Returns false when the wifi screen preference is off. Otherwise it returns true only if
        // more than gapSeconds have passed since the stored time: with gapSeconds 600 and the last
        // display 500000 ms ago, 500000 > 600000 is false, so nothing is shown.
        boolean wifiScreenOn = AdPrefs.isWifiScreenOn(context);
        AdLog.logDebug(logTag, DesCipher.decrypt("") + wifiScreenOn);
        if (!wifiScreenOn) {
            return false;
        }
        int gapSeconds = AdPrefs.getWifiScreenGapSeconds(context);
        AdLog.logDebug(logTag, DesCipher.decrypt("") + gapSeconds);
        long lastShown = AdPrefs.getWifiScreenLastTime(context);
        // The comparison is strict, so an elapsed time exactly equal to the gap still returns
        // false.
        if (System.currentTimeMillis()-lastShown>(gapSeconds)*1000){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 展示wifi信息页
     * param context 上下文
     * param ssid    网络名称
     * param action  未使用
     */
    private void showWifiActivity(final Context context, final String ssid,final int action) {

        if (isAdDue(context, DesCipher.decrypt(""))) {
            // The time is stored before the delayed launch, so a second broadcast inside the gap
            // is refused even while the first launch is still pending.
            AdPrefs.setWifiScreenLastTime(context, System.currentTimeMillis());
            // A main-looper Handler runs the launch 3000 ms later on the main thread; onReceive
            // returns at once and the captured context is used only when the runnable fires.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(context, ColdWifiActivity.class);
                    // 从非Activity上下文启动需要FLAG_ACTIVITY_NEW_TASK标志
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(EXTRA_SSID, ssid);
                    context.startActivity(intent);
                }
            }, 3000);
        }
    }

}
