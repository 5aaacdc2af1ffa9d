/*
 * Shows a dialog about an app that was just installed or removed, after killing running processes
 * through ClearAppsUtil when the screen opens. onCreate reads the app details from the starting
 * intent and builds nextIntent to StartActivity, which carries the kill result. It then calls
 * showDialog to put up the prompt. Cancel finishes the screen. Clean either swaps the same Dialog
 * over to an ad layout with a banner from GgCacheService slot 8, or starts nextIntent and closes.
 * Any dismissal of the dialog ends in onBackPressed and finish, and slot 8 is preloaded in
 * showDialog and released in onDestroy.
 */
package com.rensanex.clean.app.perfect.outer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.lock.unlock.UnLockFinishActivity;
import com.rensanex.clean.app.perfect.main.StartActivity;
import com.mopub.common.util.ClearAppsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ColdAppCleanActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ColdAppCleanActivity.class.getSimpleName();

    private long lastShownTime;

    /**
     * Defaults to 60 000 ms in onCreate, and is replaced by the slot interval from AdPrefs when
     * that is positive; e.g. 30 s gives 30 000 ms.
     */
    private long intervalMillis;

    private long currentTime;

    private LocationInfoBean locationInfo;

    /**
     * Built once in onCreate and started only from cleanOrExit when the install ad is off.
     */
    private Intent nextIntent;

    /**
     * One Dialog serves both layouts; showInstallAd calls setContentView on this same instance
     * rather than creating a new one.
     */
    private Dialog dialog;

    private View dialogView = null;

    private View installAdView = null;

    /**
     * Used for the highlighted name only when appLabel is null.
     */
    private String appName = null;

    private String packageName = null;

    private String appLabel = null;

    /**
     * Nothing shown here sets this to true, so onResume's interval check depends only on elapsed
     * time.
     */
    private boolean isPaused = false;

    private LinearLayout adContainer;

    /**
     * Created on the thread that builds the activity, so posted runnables run there; onDismiss
     * uses it to reach that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_outclean);

        Intent intent = getIntent();
        // All three extras may be absent; appLabel takes priority over appName whenever it is
        // non-null.
        appName = intent.getStringExtra(DesCipher.decrypt(""));
        packageName = intent.getStringExtra(DesCipher.decrypt(""));
        appLabel = intent.getStringExtra(DesCipher.decrypt(""));

        intervalMillis = 60 * 1000L;
        // The argument 1 selects which slot's interval AdPrefs returns; a zero or negative value
        // keeps the 60 s default.
        long intervalSeconds = AdPrefs.getSlotIntervalSeconds(this, 1);
        if (intervalSeconds > 0) {
            intervalMillis = intervalSeconds * 1000L;
        }

        // Kills the currently listed running processes and returns a text result; an empty or null
        // result is replaced by a fixed string before it is passed on to StartActivity.
        String text = ClearAppsUtil.killprocess(ClearAppsUtil.getrunningprocesslist(this), ColdAppCleanActivity.this);

        nextIntent = new Intent(ColdAppCleanActivity.this, StartActivity.class);
        // NEW_TASK with CLEAR_TASK makes StartActivity open in a task whose existing activities
        // are cleared first.
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.putExtra(DesCipher.decrypt(""),
                TextUtils.isEmpty(text) ? DesCipher.decrypt("") : text);
        nextIntent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
        nextIntent.putExtra(DesCipher.decrypt(""),
                UnLockFinishActivity.class.getSimpleName());
        // The value 8 matches the ad slot number used with GgCacheService in this class.
        nextIntent.putExtra(DesCipher.decrypt(""),
                8);

        showDialog();

        LocationInfoBean locationInfo = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_APP_CLEAN_SHOW, map);

    }

    /**
     * Converts dp to pixels rounded to the nearest whole pixel; e.g. 290 dp at density 2.0 gives
     * 580.5, which is cast to 580.
     */
    public int dpToPx(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Must run before showInstallDialog uses dialog, because that method sets content on the
     * Dialog created here; preloading slot 8 lets a later showInstallAd find a banner ready.
     */
    public void showDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showInstallDialog(true, DesCipher.decrypt(""));
        GgCacheService.preload(8);
    }

    /**
     * 安装提示弹框
     */
    private void showInstallDialog(boolean saltAd, String type) {
        dialogView = LayoutInflater.from(ColdAppCleanActivity.this).inflate(
                R.layout.diolog_install,
                null);
        if (dialogView != null) {
            TextView content = (TextView) dialogView.findViewById(R.id.tv_below);
            TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancle);
            TextView clean = (TextView) dialogView.findViewById(R.id.tv_clean);

            // A packageName equal to the fixed extra value picks the install wording
            // (install_name1); any other value, including null, picks the uninstall wording.
            if (DesCipher.decrypt("").equals(packageName)) {
                if (appLabel != null) {
                    String name = getString(R.string.install_name);
                    String message = name + DesCipher.decrypt("") + appLabel
                            + DesCipher.decrypt("") + getString(
                            R.string.install_name1);
                    SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                    // The blue span starts right after the name prefix and spans label length plus
                    // one characters; e.g. a prefix of 6 and a label of 5 colour indices 6 to 11.
                    textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                            name.length() + appLabel.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(textSpan);
                } else {
                    String name = getString(R.string.install_name);
                    String message =
                            name + DesCipher.decrypt("") + appName
                                    + DesCipher.decrypt("") + getString(
                                    R.string.install_name1);
                    SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                    textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                            name.length() + appName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(textSpan);
                }
            } else {
                if (appLabel != null) {
                    String name = getString(R.string.install_name);

                    String message = name + DesCipher.decrypt("") + appLabel
                            + DesCipher.decrypt("") + getString(
                            R.string.uninstall_name1);
                    SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                    textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                            name.length() + appLabel.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(textSpan);
                } else {
                    String name = getString(R.string.install_name);
                    String message =
                            name + DesCipher.decrypt("") + appName
                                    + DesCipher.decrypt("") + getString(
                                    R.string.uninstall_name1);
                    SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                    textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                            name.length() + 1 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    content.setText(textSpan);
                }
            }

            cancel.setOnClickListener(this);
            clean.setOnClickListener(this);

            dialog.setContentView(dialogView);
            // The animation style is set before show() so that it applies to the window's entry.
            dialog.getWindow().setWindowAnimations(R.style.mystyle);// 添加动画
            dialog.show();

            android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is set after show(), once the window attributes exist, to a fixed 290 dp
            // converted through dpToPx.
            params.width = dpToPx(290);// 手动设置dialog显示的大小
            dialog.getWindow().setAttributes(params);
            // Stops a tap outside from closing the dialog, so only the two buttons or Back dismiss
            // it.
            dialog.setCanceledOnTouchOutside(false);

            // Every dismissal, including the one in cleanOrExit, routes to onBackPressed and
            // therefore finishes the activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // onBackPressed ends in finish, so it is run on the main thread directly or
                    // posted through handler when the dismissal comes from another thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        onBackPressed();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        });
                    }

                }
            });

        }

    }

    /**
     * Drops both inflated views before finishing; this is also the path every dialog dismissal
     * takes.
     */
    @Override
    public void onBackPressed() {
        dialogView = null;
        installAdView = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // dialog.dismiss fires the dismiss listener, which already finishes, so finish runs twice
        // on this path; dialog is nulled after the dismiss.
        case R.id.tv_cancle:
            reportEvent(DesCipher.decrypt(""), true);
            dialogView = null;
            dialog.dismiss();
            dialog = null;
            finish();
            break;

        case R.id.tv_clean:
            reportEvent(DesCipher.decrypt(""), true);
            dialogView = null;
            // dialogView is cleared before the dialog switches to the ad layout or closes.
            cleanOrExit(true);
            break;

        default:
            break;
        }
    }

    /**
     * When the install-ad preference is on, the dialog content is replaced and the screen stays
     * open without starting StartActivity; otherwise StartActivity starts before the dialog is
     * dismissed and the screen finishes.
     */
    private void cleanOrExit(boolean salt) {
        boolean installAdOn = false;

        if (AdPrefs.isInstallAdOn(getApplicationContext())) {
            installAdOn = true;
        }

        if (installAdOn) {
            showInstallAd(DesCipher.decrypt(""), true);
        } else {
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
            dialog.dismiss();
            finish();
        }

    }

    private void prepareAd() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the preload of slot 8 in showDialog.
        GgCacheService.release(8);
        if (handler != null) {
            // Removes any queued onBackPressed runnable so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);

        currentTime = System.currentTimeMillis();
        // The timestamp only moves forward once intervalMillis has elapsed since the last stored
        // time; starting at 0, the first resume always stores the current time.
        if (!isPaused && (currentTime - lastShownTime) >= intervalMillis) {
            lastShownTime = currentTime;
        }
    }

    /**
     * Both packageName branches build the same install_name_clean1 message, so only the choice
     * between appLabel and appName changes the text.
     */
    private void showInstallAd(String type, boolean saltAd) {

        installAdView = LayoutInflater.from(ColdAppCleanActivity.this).inflate(
                R.layout.diolog_install_ad, null);
        TextView content = (TextView) installAdView.findViewById(R.id.tv_name);

        if (DesCipher.decrypt("").equals(packageName)) {
            if (appLabel != null) {
                String name = getString(R.string.install_name_clean);
                String message =
                        name + DesCipher.decrypt("") + appLabel + DesCipher.decrypt("")
                                + getString(R.string.install_name_clean1);
                SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                        name.length() + 1 + appLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(textSpan);
            } else {
                String name = getString(R.string.install_name_clean);
                String message =
                        name + DesCipher.decrypt("") + appName + DesCipher.decrypt("")
                                + getString(
                                R.string.install_name_clean1);
                SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                        name.length() + 1 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(textSpan);
            }
        } else {
            if (appLabel != null) {
                String name = getString(R.string.install_name_clean);
                String message =
                        name + DesCipher.decrypt("") + appLabel + DesCipher.decrypt("")
                                + getString(R.string.install_name_clean1);
                SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                        name.length() + 1 + appLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(textSpan);
            } else {
                String name = getString(R.string.install_name_clean);
                String message =
                        name + DesCipher.decrypt("") + appName + DesCipher.decrypt("")
                                + getString(
                                R.string.install_name_clean1);
                SpannableStringBuilder textSpan = new SpannableStringBuilder(message);
                textSpan.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(),
                        name.length() + 1 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(textSpan);
            }
        }

        // The location is stored in the field here, unlike onCreate and reportEvent, which use
        // local instances.
        locationInfo = new LocationInfoBean(this);
        prepareAd();

        Map<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_INSTALL_AD_SHOW, map);

        if (installAdView != null) {
            dialog.setContentView(installAdView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);// 添加动画
            dialog.show();

            android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The first element of AppUtils.getScreenSize is used as the width, so the ad dialog
            // stretches to that size instead of 290 dp.
            params.width = AppUtils.getScreenSize(this)[0];// 手动设置dialog显示的大小
            dialog.getWindow().setAttributes(params);

            adContainer = (LinearLayout) installAdView.findViewById(R.id.advertisement);
            // The banner for slot 8 is placed into the layout's advertisement container only after
            // the dialog is shown.
            GgCacheService.showBanner(8,
                    adContainer);
        }

        // Replaces the listener set in showInstallDialog, so closing the ad dialog also ends in
        // onBackPressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onBackPressed();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs a dialog-click event whose map holds the current location and the given type string.
     */
    private void reportEvent(String type, boolean isSalt) {

        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfoBean.getLocation());
        map.put(DesCipher.decrypt(""), type);

        MobclickAgent.onEvent(this, PrefKeys.EVENT_APP_CLEAN_DIALOG_CLICK, map);
    }

}
