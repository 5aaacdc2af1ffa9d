/*
 * Shows a short cleaning screen after unlock. For one launch source onCreate may exit at once;
 * otherwise it records unlock timestamps, kills the background processes it can map to installed
 * packages, and sets a dial to the share of memory in use. A snowflake image spins until the
 * dial's animation ends. The DialProgress callback a() then opens StartActivity in a fresh task
 * with extras naming UnLockFinishActivity and finishes this screen. Page views and an unlock event
 * carrying a location value are reported to Umeng analytics.
 */
package com.rensanex.clean.app.perfect.lock.unlock;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.event.TextHolder;
import com.rensanex.clean.app.perfect.common.util.MemoryUtil;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.common.view.MenuAdapter;
import com.rensanex.clean.app.perfect.lock.ScreenEventManager;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.rensanex.clean.app.perfect.main.StartActivity;
import com.littlejie.circleprogress.DialProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 解锁清理
 */
public class UnLockCleanActivity extends BaseActivity implements DialProgress.a {
    /**
     * print log tag
     */
    private static final String TAG = UnLockCleanActivity.class.getSimpleName();
    private MenuAdapter listAdapter;
    private SystemInfoHelper cleanHelper;
    private ColdCleanApplication app;

    private View headerView = null;
    private DialProgress dialProgress;
    /**
     * snow flake picture
     */
    private ImageView snowView;
    /**
     * Width in pixels of the display, filled in by onCreate from the display metrics.
     */
    public int screenWidth;
    private Boolean flag;
    private ObjectAnimator rotateAnimator;
    private Intent homeIntent;
    /**
     * Launch-source string from the intent. onCreate compares it for the early exit, and a() uses
     * it to pick the page type extra.
     */
    private String source;
    private Dialog dialog;
    private SharedPreferences preferences;
    /**
     * 进度条的值
     */
    private int progressValue;

    private Intent serviceIntent;

    /**
     * Each full turn takes 800 ms and the rotation repeats without end, so stopRotateAnimation
     * must cancel it when the screen goes away.
     */
    private void startRotateAnimation(double duration) {
        rotateAnimator = ObjectAnimator.ofFloat(snowView,
                View.ROTATION, 0, 360);
        rotateAnimator.setDuration((long) (800));
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    private void scanAndKillProcesses(int width) {
        // Runs from onCreate on the main thread, loading and then killing each listed process in
        // one pass.
        List<RunningProcessBean> processes = loadRunningProcesses(DesCipher.decrypt(""));
        String boostSize = killProcessesAndFormatSize(processes);
    }

    private void initViews(boolean withoutAnimation) {


        snowView = (ImageView) this
                .findViewById(R.id.img_view_xuehua);


        // The dial is looked up here and starts listening for its animation end, so onCreate must
        // call initViews before setting the dial's value.
        dialProgress = (DialProgress) findViewById(R.id.unlock_dial_progress);
        dialProgress.setOnAnimEndListener(this);
        startRotateAnimation(1.0f);

    }


    private void stopRotateAnimation(boolean updateAnimation) {
        // The null check covers the path where onCreate finished early and no animator was
        // started.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private void calculateProgress(String startTime) {


        // The float cast makes the division fractional. For a total of 4000 and an available
        // amount of 1000, the value is round(3000 / 4000 * 100) = 75.
        progressValue = (int) Math.round((float) (MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this))
                / MemoryUtil.getTotalMemory() * 1.0 * 100.0);

    }


    /**
     * 结束列表中的进程，并返回格式化后的大小
     */
    public String killProcessesAndFormatSize(List<RunningProcessBean> processList) {
        long killSize = 0;
        if (null != processList && processList.size() != 0) {
            List<RunningProcessBean> deleteList = new ArrayList<RunningProcessBean>();
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (RunningProcessBean process : processList) {
                // killBackgroundProcesses targets each package name, and the byte sizes are summed
                // for formatting. Every entry is then removed from the caller's list, which ends
                // empty.
                mActivityManager.killBackgroundProcesses(process.getPackageName());
                deleteList.add(process);
                killSize += process.getSize();
            }
            processList.removeAll(deleteList);
        }
        // Formatter.formatFileSize turns the byte total into a localized string. A null or empty
        // list yields the string for zero bytes.
        return Formatter.formatFileSize(UnLockCleanActivity.this, killSize);
    }

    /**
     * 动画结束回调
     */
    @Override
    public void a() {
        homeIntent = new Intent(UnLockCleanActivity.this, StartActivity.class);
        // NEW_TASK with CLEAR_TASK starts StartActivity in a fresh task, and finish() then closes
        // this screen.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
        homeIntent.putExtra(DesCipher.decrypt(""), UnLockFinishActivity.class.getSimpleName());
        // The numeric extra is 9 when source matches the checked value and 6 otherwise.
        if (DesCipher.decrypt("").equals(source)) {
            homeIntent.putExtra(DesCipher.decrypt(""), 9);
        } else {
            homeIntent.putExtra(DesCipher.decrypt(""), 6);
        }
        if (homeIntent != null) {
            startActivity(homeIntent);
        }
        finish();
    }

    public void showLoadingDialog(String msg) {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public List<RunningProcessBean> loadRunningProcesses(String packageName) {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = this.getPackageManager();
        List<RunningProcessBean> list = new ArrayList<RunningProcessBean>();
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        if (null != infos && infos.size() != 0) {
            for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
                String processName = processInfo.processName;
                // kb 转换为 bytes
                long size = manager.getProcessMemoryInfo(new int[]{processInfo.pid})[0].getTotalPrivateDirty() * 1024;

                try {
                    // The process name is looked up as a package name. A process whose name is not
                    // an installed package throws NameNotFoundException and is left out of the
                    // list.
                    ApplicationInfo info = pm.getApplicationInfo(processName, 0);
                    info.loadIcon(pm);
                    String label = info.loadLabel(pm).toString();
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setPackageName(processName);
                    runningProcessBean.setSize(size);
                    list.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock_clean);
        if (getIntent() != null) {
            source = getIntent().getStringExtra(DesCipher.decrypt(""));
            // For the matching source, a suppressed lock state ends the activity before any view
            // setup, killing or analytics. Otherwise both unlock timestamps are set to the current
            // time.
            if (DesCipher.decrypt("").equals(source)) {
                if (ScreenEventManager.isLockSuppressed(UnLockCleanActivity.this)) {
                    finish();
                    return;
                }
                AdPrefs.setLockInteractionLastTime(getApplicationContext(), System.currentTimeMillis());
                AdPrefs.setUnlockCleanLastTime(getApplicationContext(), System.currentTimeMillis());
            }
        }


        initViews(true);

        // start compute,clean
        scanAndKillProcesses(1);
        List<Object> dataList = new ArrayList<>();
        TextHolder autoKillHolder = new TextHolder();
        autoKillHolder.setText(getString(R.string.task_auto_kill_setting));
        dataList.add(autoKillHolder);
        TextHolder taskHolder = new TextHolder();
        taskHolder.setText(getString(R.string.task));
        dataList.add(taskHolder);
        TextHolder widgetHolder = new TextHolder();
        widgetHolder.setText(getString(R.string.create_widget_title));
        dataList.add(widgetHolder);
        listAdapter = new MenuAdapter(this, dataList);
        cleanHelper = new SystemInfoHelper(this);

        LayoutInflater summaryInflater = LayoutInflater.from(this);
        summaryInflater.inflate(
                R.layout.header_mem_boost, null);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        flag = false;
        serviceIntent = new Intent(this, ColdCleanLocalService.class);
        // Needs dialProgress from initViews above, and the rounded memory percentage becomes the
        // dial value.
        calculateProgress(DesCipher.decrypt(""));
        dialProgress.setValue(progressValue);
        app = (ColdCleanApplication) getApplication();
        preferences = app.getPrefs();

        showLoadingDialog(DesCipher.decrypt(""));
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfoBean.getLocation());
        // Sends the unlock-clean event to Umeng, with the location from LocationInfoBean under a
        // single key.
        MobclickAgent.onEvent(this, PrefKeys.EVENT_UNLOCK_CLEAN, map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the infinite rotation here keeps the animator from running after the activity
        // is gone.
        GgCacheService.release(9);
        stopRotateAnimation(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking is paired: onPageEnd here and onPageStart in onResume use the same
        // TAG.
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
