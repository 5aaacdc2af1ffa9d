/*
 * Lists installed apps under a user tab and a system tab. onStart calls loadApps, which selects
 * the user tab, shows a spinner that cannot be cancelled and scans packages on a worker thread.
 * scanInstalledPackages fills userApps and systemApps, then on the UI thread copies the user apps
 * into displayedApps, the list the adapter holds. Sizes arrive later through a stats method found
 * by reflection, whose callbacks set each AppInfo's size. The handler then runs steps 1, 2 and 3
 * to dismiss the dialog, maybe preload ad slot 12, and refresh the list 200 ms later.
 */
package com.rensanex.clean.app.perfect.softwaremanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColdAppManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the adapter's list. It is cleared and refilled from userApps or systemApps but never
     * replaced, so the adapter sees every change.
     */
    private List<AppInfo> displayedApps;
    private List<AppInfo> userApps;

    private ListView listView;

    private TextView userAppTab;
    private TextView systemAppTab;
    private AppAdapter appAdapter;
    private List<AppInfo> systemApps;
    /**
     * Looked up again on each scan; if the lookup fails it stays null or keeps its old value, and
     * each size call's exception is swallowed, leaving that size at 0.
     */
    private Method packageStatsMethod;
    /**
     * Read from the launch intent in onCreate and compared with decrypted strings to choose the
     * back behaviour and whether ads are preloaded.
     */
    private String source;
    private ProgressDialog progressDialog;
    private static final String TAG = ColdAppManagerActivity.class.getSimpleName();

    /**
     * Message 1 comes from the scan thread. Step 1 sends 2, and step 2 posts 3 after a delay, so
     * all three steps run in order on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Dismisses only while the activity is alive and the dialog is still up, since
                    // onDestroy may already have dismissed it and set the field to null.
                    if (!isFinishing() && listView != null && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    handler.sendEmptyMessage(2);
                    break;
                case 2:
                    // Preloads slot 12 only when source matches the decrypted value ignoring case,
                    // and releases the slot once the ad is closed.
                    if (!isExternalSource(true, DesCipher.decrypt(""))) {
                        GgCacheService.preload(12, ColdAppManagerActivity.this, new AdManager.OnCloseListener() {
                            @Override
                            public void onClose() {
                                GgCacheService.release(12);
                            }
                        });
                    }
                    // The 200 ms delay means the redraw in step 3 also picks up sizes that stats
                    // callbacks set after the scan finished.
                    handler.sendEmptyMessageDelayed(3, 200);
                    break;
                case 3:
                    appAdapter.notifyDataSetChanged();
                    // Removing all pending callbacks and messages ends the chain, so nothing from
                    // this load is left queued.
                    handler.removeCallbacksAndMessages(null);
                    break;
            }
            return false;
        }
    });

    /**
     * Runs on every onStart, so coming back to the screen rescans and shows a fresh dialog. The
     * user tab is selected first, so the tab indicator matches the list the scan shows.
     */
    private void loadApps() {
        onClick(userAppTab);
        showProgressDialog(1, DesCipher.decrypt(""));
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runs off the UI thread. Message 1 is sent on both the success path and the
                    // exception path, so the spinner is dismissed either way.
                    scanInstalledPackages(1, DesCipher.decrypt(""));
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }

            }
        });
        thread.start();
    }

    /**
     * The dialog cannot be cancelled, so only handler step 1 or onDestroy closes it; each call
     * replaces the progressDialog field.
     */
    private void showProgressDialog(int flag, String deCipher) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Returns true when source differs from a decrypted string ignoring case. A null source also
     * gives true, because equalsIgnoreCase(null) returns false.
     */
    private boolean isExternalSource(boolean abCipher, String deCipher) {
        return !DesCipher.decrypt("").equalsIgnoreCase(source);
    }

    private void scanInstalledPackages(int abCypher, String deCypher) {
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        try {
            packageStatsMethod = getPackageManager().getClass().getMethod(DesCipher.decrypt(""), String.class,
                    IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Both lists are cleared first, so a rescan replaces the earlier results instead of
        // appending duplicates.
        userApps.clear();
        systemApps.clear();
        for (PackageInfo packageInfo : installedPackages) {
            final AppInfo appInfo = new AppInfo();
            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
            int flags = packageInfo.applicationInfo.flags;
            appInfo.setUid(packageInfo.applicationInfo.uid);
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            // Apps with FLAG_EXTERNAL_STORAGE are marked as not clearable; all others are marked
            // clearable.
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setCanClear(false);
            } else {
                appInfo.setCanClear(true);
            }
            appInfo.setLabel(packageInfo.applicationInfo.loadLabel(packageManager).toString());
            String packageName = packageInfo.packageName;
            appInfo.setPackageName(packageName);
            appInfo.setVersionName(packageInfo.versionName);

            // 取得应用大小
            try {
                // The call returns before the stats arrive. The callback may run after this
                // AppInfo is already listed and drawn, which is why it locks on appInfo. Any
                // exception here is ignored, and that app's size stays 0.
                packageStatsMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {

                    @Override
                    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
                        synchronized (appInfo) {
                            long codeSize = packageStats.codeSize;
                            long dataSize = packageStats.dataSize;
                            long cacheSize = packageStats.cacheSize;
                            // For example, 2 MiB of code, 1 MiB of data and 0.5 MiB of cache give
                            // 3670016 bytes, which SizeFormatter shows in its MiB range.
                            appInfo.setSize(cacheSize + codeSize + dataSize);
                        }
                    }
                });
            } catch (Exception e) {
            }
            // The FLAG_SYSTEM test is the same as above, so each app goes into exactly one of the
            // two lists.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                userApps.add(appInfo);
            }
        }

        // 进入页面默认加载用户应用
        runOnUiThread(new Runnable() {
            // displayedApps is changed only on the UI thread, because the adapter reads it there
            // while drawing rows.
            @Override
            public void run() {
                displayedApps.clear();
                displayedApps.addAll(userApps);
                appAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onBackPressed() {
        // When source equals any of three decrypted values, back opens ColdMainActivity with
        // CLEAR_TOP and an extra, preloads slot 12 if the source is external, and then finishes.
        // Otherwise it is a plain back.
        if (DesCipher.decrypt("").equals(source) || DesCipher.decrypt("").equals(source)
                || DesCipher.decrypt("").equals(source)) {
            Intent intent = new Intent(this, ColdMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
            startActivity(intent);
            if (isExternalSource(true, DesCipher.decrypt(""))) {
                GgCacheService.preload(12, getApplicationContext(), new AdManager.OnCloseListener() {
                    @Override
                    public void onClose() {
                        GgCacheService.release(12);
                    }
                });
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click swaps the two indicator views and refills displayedApps from the chosen
        // list. The title view acts as back.
        switch (v.getId()) {
            case R.id.user_app:
                findViewById(R.id.view1).setVisibility(View.VISIBLE);
                findViewById(R.id.view2).setVisibility(View.INVISIBLE);
                displayedApps.clear();
                displayedApps.addAll(userApps);
                appAdapter.notifyDataSetChanged();
                break;
            case R.id.system_app:
                findViewById(R.id.view1).setVisibility(View.INVISIBLE);
                findViewById(R.id.view2).setVisibility(View.VISIBLE);
                displayedApps.clear();
                displayedApps.addAll(systemApps);
                appAdapter.notifyDataSetChanged();
                break;
            case R.id.user_title:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Intent intent = getIntent();
        if (intent != null) {
            // source stays null when there is no intent or it lacks the extra.
            source = intent.getStringExtra(DesCipher.decrypt(""));
        }

        // This preload passes no close listener; onDestroy releases slot 12.
        GgCacheService.preload(12);

        displayedApps = new ArrayList<>();
        userApps = new ArrayList<>();
        systemApps = new ArrayList<>();

        listView = (ListView) findViewById(R.id.user_listview);

        userAppTab = (TextView) findViewById(R.id.user_app);
        systemAppTab = (TextView) findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);
        // The adapter gets displayedApps while it is still empty; rows appear only after the scan
        // fills it.
        appAdapter = new AppAdapter(ColdAppManagerActivity.this, displayedApps);
        listView.setAdapter(appAdapter);
        findViewById(R.id.user_title).setOnClickListener(this);

        LocationInfoBean locationInfo = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.APP_MANAGER_EVENT, map);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed here. Clearing the
        // handler keeps any pending steps from touching the destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        GgCacheService.release(12);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
        MobclickAgent.b(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        MobclickAgent.a(TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();

        loadApps();
    }
}
