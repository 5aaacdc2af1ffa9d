/*
 * Acts as the launch screen. It starts two background services, preloads ad slots 10 and 32, and
 * then routes to a destination chosen from two intent extras: a source tag and a target class
 * simple name. onCreate calls onNewIntent itself, which stores both extras and sets launchReady to
 * true. With launchReady true, the next button is hidden and LaunchTask runs after 3000 ms.
 * LaunchTask skips the slot-10 ad when there is no network or a source is present. Otherwise it
 * shows the ad and routes when the ad closes, or routes at once if no ad is shown.
 */
package com.rensanex.clean.app.perfect.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.manager.OnCloseListener;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.boost.PhoneBActivity;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.ColdCleanSupportService;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.lock.unlock.UnLockFinishActivity;
import com.rensanex.clean.app.perfect.softwaremanager.ColdAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class StartActivity extends BaseActivity {
    private final static String TAG = StartActivity.class.getSimpleName();

    private ViewGroup adContainer;
    private LocationInfoBean locationInfo;
    /**
     * Set to true by onNewIntent. initLaunchFlow reads it to choose between the timed launch and
     * the visible next button.
     */
    private boolean launchReady = false;
    private int counter = 0;
    /**
     * Makes onPause write its preference only on the first pause of this instance.
     */
    private boolean firstPause = true;

    /**
     * Null when the extra is missing. routeToTarget compares it with three decrypted values, then
     * with the empty string.
     */
    private String fromSource;
    /**
     * Compared with the simple names of the destination activity classes.
     */
    private String targetClassName;

    /**
     * Matches fromSource first and targetClassName second, and every branch starts exactly one
     * activity and then finishes this screen. An unmatched target within a known source falls back
     * to a plain ColdMainActivity intent. An empty-string source also goes there, with no event.
     * Any other source, including null, logs EVENT_OTHER_SOURCE and then goes to ColdMainActivity.
     */
    private void routeToTarget(String target) {
        if (DesCipher.decrypt("").equals(fromSource)) {
            if (ColdMainActivity.class.getSimpleName().equals(targetClassName)) {
                reportEvent(PrefKeys.EVENT_FIRST_SOURCE_MAIN);
                Intent intent = new Intent(this, ColdMainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task before
                // ColdMainActivity opens, whereas the sibling branches use SINGLE_TOP with
                // NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (PhoneBActivity.class.getSimpleName().equals(targetClassName)) {
                reportEvent(PrefKeys.EVENT_FIRST_SOURCE_BOOST);
                Intent intent = new Intent(this, PhoneBActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (JunkCActivity.class.getSimpleName().equals(targetClassName)) {
                reportEvent(PrefKeys.EVENT_FIRST_SOURCE_JUNK);
                Intent intent = new Intent(this, JunkCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (ColdAppManagerActivity.class.getSimpleName().equals(targetClassName)) {
                Intent intent = new Intent(this, ColdAppManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (ColdMainActivity.class.getSimpleName().equals(targetClassName)) {
                reportEvent(PrefKeys.EVENT_FIRST_SOURCE_HOME);
                Intent intent = new Intent(this, ColdMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, ColdMainActivity.class));
                finish();
            }
        } else if (DesCipher.decrypt("").equals(fromSource)) {
            if (PhoneBActivity.class.getSimpleName().equals(targetClassName)) {
                reportEvent(PrefKeys.EVENT_SECOND_SOURCE_BOOST);
                Intent intent = new Intent(this, PhoneBActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (JunkCActivity.class.getSimpleName().equals(targetClassName)) {
                reportEvent(PrefKeys.EVENT_SECOND_SOURCE_JUNK);
                Intent intent = new Intent(this, JunkCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (ColdAppManagerActivity.class.getSimpleName().equals(targetClassName)) {
                Intent intent = new Intent(this, ColdAppManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (ColdMainActivity.class.getSimpleName().equals(targetClassName)) {
                reportEvent(PrefKeys.EVENT_SECOND_SOURCE_MAIN);
                Intent intent = new Intent(this, ColdMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, ColdMainActivity.class));
                finish();
            }
        } else if (DesCipher.decrypt("").equals(fromSource)) {
            // The intents in this source's branches carry no flags, and none of these branches
            // reports an event.
            if (JunkCActivity.class.getSimpleName().equals(targetClassName)) {
                Intent intent = new Intent(this, JunkCActivity.class);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (PhoneBActivity.class.getSimpleName().equals(targetClassName)) {
                Intent intent = new Intent(this, PhoneBActivity.class);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                startActivity(intent);
                finish();
            } else if (UnLockFinishActivity.class.getSimpleName().equals(targetClassName)) {
                Intent intent = new Intent(this, UnLockFinishActivity.class);
                intent.putExtra(DesCipher.decrypt(""),
                        DesCipher.decrypt(""));
                // Forwards an int extra from the incoming intent, using 9 when the incoming intent
                // lacks it.
                intent.putExtra(DesCipher.decrypt(""), getIntent().getIntExtra(DesCipher.decrypt(""), 9));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, ColdMainActivity.class));
                finish();
            }
        } else if ("".equals(fromSource)) {
            // An empty-string source routes home without logging an event, unlike the final
            // fallback.
            startActivity(new Intent(this, ColdMainActivity.class));
            finish();
        } else {
            // Reached for any unmatched source, including a null fromSource, because the equals
            // calls above return false for null.
            reportEvent(PrefKeys.EVENT_OTHER_SOURCE);
            startActivity(new Intent(this, ColdMainActivity.class));
            finish();
        }
    }

    // 启动事件
    private void reportLaunchEvent() {
        // locationInfo is created on first use and then shared by all three report methods.
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(StartActivity.this, PrefKeys.EVENT_LAUNCH_NEXT, map);
    }

    // 其他事件
    private void reportEvent(String eventName) {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(StartActivity.this, eventName, map);
    }

    /**
     * Logs EVENT_LAUNCH_NEXT_SHOWN when the next button is shown; reportLaunchEvent logs
     * EVENT_LAUNCH_NEXT when it or back is pressed.
     */
    private void reportHomeEvent() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(StartActivity.this, PrefKeys.EVENT_LAUNCH_NEXT_SHOWN, map);
    }

    private void initLaunchFlow() {
        Intent intent = new Intent(this, ColdCleanSupportService.class);
        ColdCleanApplication.counter = 1;
        startService(intent);

        Intent local = new Intent(this, ColdCleanLocalService.class);
        startService(local);

        // 缓存广告
        GgCacheService.preload(10);
        // 缓存广告
        GgCacheService.preload(32);

        // adContainer is assigned here, during onCreate, so it is already set when onResume
        // attaches the slot-32 banner.
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        if (AdSwitchHelper.isShortcutOn(StartActivity.this)){
            AppUtils.createShortcutOnce(StartActivity.this);
        }

        // The same isLaunchReady result decides both the button's visibility and which branch
        // below runs.
        findViewById(R.id.next_button).setVisibility(isLaunchReady() ? View.GONE : View.VISIBLE);

        if (isLaunchReady()) {
            // Routes automatically after 3000 ms; the task checks at run time whether the activity
            // is finishing.
            new Handler().postDelayed(new LaunchTask(StartActivity.this), 3000);
        } else {
            reportHomeEvent();
            // Tapping logs the launch event and posts LaunchTask, which routes right away with no
            // delay.
            findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportLaunchEvent();
                    new Handler().post(new LaunchTask(StartActivity.this));
                }
            });
        }
    }

    public void setLaunchReady(boolean launchReady) {
        this.launchReady = launchReady;
    }

    public boolean isLaunchReady() {
        return this.launchReady;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly. It logs and
        // posts LaunchTask instead, and once routing finishes the activity, any later tasks are
        // skipped by the isFinishing check.
        reportLaunchEvent();
        new Handler().post(new LaunchTask(StartActivity.this));
    }

    private class LaunchTask implements Runnable {

        /**
         * Holds the activity weakly, and run checks it for null before doing anything.
         */
        WeakReference<StartActivity> activityRef = null;

        public LaunchTask(StartActivity activity) {
            activityRef = new WeakReference<StartActivity>(activity);
        }

        @Override
        public void run() {
            // Does nothing if the activity is gone or already finishing, so repeated posts route
            // at most once.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                // Without a network, routing happens at once and no ad is attempted.
                if (!AppUtils.isNetworkAvailable(activityRef.get())) {
                    routeToTarget(DesCipher.decrypt(""));
                    return;
                }
                // Any non-null source, even an empty one, skips the ad and routes at once.
                if (fromSource != null) {
                    routeToTarget(DesCipher.decrypt(""));
                    return;
                }
                // showAd returns whether slot 10 was shown. If it was, routing waits for onClose.
                // If not, the check below routes immediately.
                boolean isAdShown = GgCacheService
                        .showAd(10, getApplicationContext(),
                                new OnCloseListener() {
                                    @Override
                                    public void onClose() {
                                        routeToTarget(DesCipher.decrypt(""));
                                    }
                                });
                if (!isAdShown) {
                    routeToTarget(DesCipher.decrypt(""));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        // Calling onNewIntent here sets fromSource, targetClassName and launchReady before
        // initLaunchFlow reads them.
        onNewIntent(getIntent());

        reportEvent(PrefKeys.EVENT_LAUNCH_OPEN);

        // When the restored bundle holds a non-empty string equal to the expected marker, routing
        // happens at once; initLaunchFlow still runs afterwards.
        if (null != savedInstanceState) {
            String target = savedInstanceState.getString(DesCipher.decrypt(""));
            if (!TextUtils.isEmpty(target) && target.equals(DesCipher.decrypt(""))) {
                routeToTarget(DesCipher.decrypt(""));
            }
        }

        // The privacy policy confirm area is always hidden on this screen.
        findViewById(R.id.ll_private_policy_confirm).setVisibility(View.GONE);

        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setText(AppUtils.getVersionName());
        initLaunchFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both slots preloaded in initLaunchFlow.
        GgCacheService.release(10);
        GgCacheService.release(32);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first so the getIntent calls below read the new intent rather than
        // the old one.
        setIntent(intent);
        fromSource = getIntent().getStringExtra(DesCipher.decrypt(""));
        StartActivity.this.setLaunchReady(true);
        // When the source matches this value, the current time is saved through AdPrefs as the
        // last lock interaction time.
        if (DesCipher.decrypt("").equals(fromSource)) {
            AdPrefs.setLockInteractionLastTime(StartActivity.this, System.currentTimeMillis());
        }
        targetClassName = getIntent().getStringExtra(DesCipher.decrypt(""));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b(TAG);
        MobclickAgent.a(this);
        // The preference is written as false on the first pause only; later pauses skip it.
        if (firstPause) {
            AppUtils.savePreference(this, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), Boolean.valueOf(false));
            firstPause = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the slot-32 banner, which was preloaded in initLaunchFlow, inside the container
        // found there.
        GgCacheService.showBanner(32, adContainer);

        // Any exception from these analytics calls is swallowed, so onResume still completes.
        try {
            MobclickAgent.a(TAG);
            MobclickAgent.b(this);
            ColdCleanApplication.instance.sendScreenView(TAG);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the marker that onCreate checks after the activity is recreated.
        outState.putString(DesCipher.decrypt(""), DesCipher.decrypt(""));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
