/*
 * Shows a prompt to turn on the lock-screen feature. Confirming sets the preference on, reports a
 * click event with the location, runs a permission check and finishes; cancel goes back. The check
 * asks app ops whether this app is allowed an operation. If it is not, launchSettingsThenPop tries
 * an explicit settings component, then openComponentSettings, then the app details page, and posts
 * PopPermissionActivity one second later. Devices whose model name matches any of three strings
 * skip the check.
 */
package com.rensanex.clean.app.perfect.lock;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ColdLockStartActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ColdLockStartActivity.class.getSimpleName();

    private ImageView cancelButton;
    private TextView okButton;

    private LocationInfoBean locationInfo;

    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.cancel_button);
        okButton = (TextView) findViewById(R.id.ok_button);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Last fallback: builds a URI by appending this package name to a prefix string and opens the
     * system app details screen for it.
     */
    private void openAppDetails(int flag) {
        String packageurl = DesCipher.decrypt("");
        Uri packageURI = Uri.parse(packageurl + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    /**
     * Second attempt, started as a new task with this package name as an extra. If starting it
     * throws, for example because no such activity exists, it falls back to the app details
     * screen.
     */
    private void openComponentSettings(String component) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(DesCipher.decrypt(""), DesCipher.decrypt("")));
        intent.putExtra(DesCipher.decrypt(""), getPackageName());
        try {
            startActivity(intent);
        } catch (Exception ex) {
            openAppDetails(1);
        }
    }

    /**
     * Calls a method looked up by reflection on the app-ops service, passing op code 24, the
     * calling uid and this package name. It returns true only when the result equals MODE_ALLOWED.
     * A null service, a missing method or any exception during the call gives false. Outside a
     * binder transaction getCallingUid returns this process's own uid.
     */
    public static boolean isAppOpsAllowed(Context context) {
        boolean allowed = false;
        try {
            Object appOpsService = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsService == null) {
                return false;
            }
            Class<?> appOpsClazz = appOpsService.getClass();
            Method checkOpNoThrowMethod = appOpsClazz.getMethod(DesCipher.decrypt(""), int.class, int.class, String.class);
            if (checkOpNoThrowMethod != null) {
                int op = (Integer) checkOpNoThrowMethod.invoke(appOpsService, 24, Binder.getCallingUid(), context.getPackageName());
                allowed = (op == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception ignore) { }
        return allowed;
    }

    private void requestPermission(){
        boolean allowed = true;
        // Some device models are left out of the permission request
        if(Build.MODEL.contains(DesCipher.decrypt(""))){

        }else if(Build.MODEL.contains(DesCipher.decrypt(""))){

        }else if(Build.MODEL.contains(DesCipher.decrypt("")) ){

        }else {
            // Only this branch checks app ops; a matching model leaves the method without any
            // action.
            allowed = isAppOpsAllowed(this);
            if(allowed == false){
                launchSettingsThenPop();
            }
        }
    }

    /**
     * Tries an explicit settings component first, with this package name as an extra. Any launch
     * exception moves on to openComponentSettings, which has its own fallback.
     */
    private void launchSettingsThenPop(){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(DesCipher.decrypt(""), DesCipher.decrypt("")));
        intent.putExtra(DesCipher.decrypt(""), getPackageName());
        try {
            startActivity(intent);
        } catch (Exception e) {
            openComponentSettings(DesCipher.decrypt(""));
        }
        // The popup is posted 1000 ms later whichever launch succeeded, so it starts after the
        // settings screen. The Handler is bound to the main looper because this runs on the
        // click's thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPopPermission();
            }
        }, 1000);
    }

    private void openPopPermission() {
        Intent intent = new Intent(this, PopPermissionActivity.class);
        // When this runs from the delayed runnable, onClick has already called finish on this
        // activity; the new-task flag starts the popup in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                AdPrefs.setLockScreenOn(this, true);
                HashMap<String, String> map = new HashMap<>();
                map.put(DesCipher.decrypt(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, PrefKeys.LOCK_START_OK_CLICK, map);
                requestPermission();
                // Finishing right after requestPermission means this prompt is gone when the user
                // returns from settings. The delayed popup still runs because the posted runnable
                // holds this activity.
                finish();
                break;
            case R.id.cancel_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        locationInfo = new LocationInfoBean(this);
        initViews();
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.LOCK_START_SHOW, map);
        ColdCleanApplication.instance.sendScreenView(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }
}
