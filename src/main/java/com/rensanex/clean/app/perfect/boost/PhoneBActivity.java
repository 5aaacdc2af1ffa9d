/*
 * Runs a memory-boost screen fed by EventBus. After onStart's ping loop gets an acknowledgement,
 * it posts a scan start. Scanned items then arrive one at a time and are merged by package into
 * collectedProcesses, and the displayed processes list is rebuilt in batches. A completion event
 * sorts the list with selected rows first, adds a clipboard row and allows boosting. Boosting
 * records selected rows as killed, posts per-process results, clears the clipboard when its row is
 * selected, and starts the animations whose end opens the finish page. Running totals are computed
 * on a worker thread and delivered to uiHandler as message 101.
 */
package com.rensanex.clean.app.perfect.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.boost.bean.ProcessItem;
import com.rensanex.clean.app.perfect.boost.bean.ProcessState;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.event.BoostItemHolder;
import com.rensanex.clean.app.perfect.common.event.CountHolder;
import com.rensanex.clean.app.perfect.common.event.StopScanEvent;
import com.rensanex.clean.app.perfect.common.event.IntPair;
import com.rensanex.clean.app.perfect.common.event.ClipboardHolder;
import com.rensanex.clean.app.perfect.common.event.ProcessResult;
import com.rensanex.clean.app.perfect.common.event.TextHolder;
import com.rensanex.clean.app.perfect.common.event.TitledCounter;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.common.util.MemoryUtil;
import com.rensanex.clean.app.perfect.common.util.RunningProcessComparator;
import com.rensanex.clean.app.perfect.common.util.SharedPrefsHelper;
import com.rensanex.clean.app.perfect.common.util.SizeFormatter;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.common.view.MenuAdapter;
import com.rensanex.clean.app.perfect.junk.model.MemoryScanStart;
import com.rensanex.clean.app.perfect.junk.model.BoostPing;
import com.rensanex.clean.app.perfect.junk.model.BoostAck;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the title bar and the boost button; onCreate registers both with this
 * listener, and onClick tells them apart by view id.
 */
public class PhoneBActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PhoneBActivity.class.getSimpleName();
    private TextView boostButton;
    private TextView boostText;
    private RelativeLayout boostScanLayout;
    private RelativeLayout boostCleanLayout;
    private RelativeLayout sanFinishLayout;
    private LinearLayout scanLayout;
    private TextView countText;
    private TextView loadingText;
    private TextView progressText;
    private TextView memorySizeText;
    private TextView memorySizeText2;
    private TextView unitText;
    private TextView unitText2;
    private ViewGroup adContainer, adContainer1;
    private LinearLayout bannerBoostLayout;
    private Intent serviceIntent;
    private ListView processList;
    private PackageManager packageManager;
    private ProcessListAdapter adapter;
    private LayoutInflater inflater;
    private ImageView rocketIcon;
    private ImageView rocketIcon2;
    private ObjectAnimator rocketAnimator;
    private ObjectAnimator rocketAnimator2;
    private ObjectAnimator lineAnimator;
    private ObjectAnimator lineAnimator2;
    private ObjectAnimator fadeAnimator;
    private LinearLayout headerLayout;
    private LinearLayout waverLayout;
    private LocationInfoBean locationInfo;
    protected int limit = 21;
    private ObjectAnimator spinAnimator;
    private ObjectAnimator rotateAnimator;
    public int screenWidth;
    private Drawable defaultIcon;
    /**
     * Uses the default constructor, so it binds to the looper of the thread that builds the
     * activity, the main thread. Message 101 comes from the worker started by updateSelectedTotal,
     * and message 102 comes from the boost loop in startBoost.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message whose obj is null is dropped, whatever its what code is.
            if (msg.obj != null) {
                switch (msg.what) {
                    // The payload is the array {row, totalSize, index, accumulated} built in
                    // updateSelectedTotal. The instanceof checks accept any Number, but the casts
                    // below assume the Integer and Long boxes that the builder produces.
                    case 101:
                        Object[] result = (Object[]) msg.obj;
                        if ((result[0] instanceof RunningProcessBean) && (result[1] instanceof Number) && (result[2] instanceof Number) && (result[3] instanceof Number)) {
                            int index = ((Integer) result[2]).intValue();
                            long size = ((Long) result[3]).longValue();
                            RunningProcessBean info = (RunningProcessBean) result[0];
                            // Shows the rounded running total of selected sizes and advances the
                            // percentage shown for this row index.
                            PhoneBActivity.this.updateMemoryDisplay(((Integer) result[1]).intValue(), index);
                            // The end-of-scan UI is scheduled only by the message whose index
                            // equals the last position of processes at the moment of delivery. The
                            // list size is read then, not when the message was built.
                            if (index == PhoneBActivity.this.processes.size() - 1) {
                                // Half a second later, the button is made visible, blue, labelled
                                // for boosting and clickable, the wave header is hidden and the
                                // finish layout is shown. It is skipped if either of the two
                                // checked views is null.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PhoneBActivity.this.boostButton != null && PhoneBActivity.this.waverLayout != null) {
                                            PhoneBActivity.this.boostButton.setVisibility(View.VISIBLE);
                                            PhoneBActivity.this.waverLayout.setVisibility(View.GONE);
                                            PhoneBActivity.this.sanFinishLayout.setVisibility(View.VISIBLE);
                                            PhoneBActivity.this.boostButton.setBackgroundResource(R.drawable.shape_blue);
                                            PhoneBActivity.this.boostButton.setText(PhoneBActivity.this.getString(R.string.boost));
                                            PhoneBActivity.this.boostButton.setClickable(true);
                                        }
                                    }
                                }, 500);
                                return;
                            }
                            return;
                        }
                        return;
                    case 102:
                        RunningProcessBean item = (RunningProcessBean) msg.obj;
                        int position = msg.arg1;
                        if (PhoneBActivity.this.selectedCount == 0 || position + 1 <= PhoneBActivity.this.selectedCount) {
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };
    private long pendingBytes = 0;
    /**
     * Rows chosen during a boost. openFinishPage copies them into the application's shared list
     * and posts them in one result event.
     */
    ArrayList<RunningProcessBean> killedProcesses = new ArrayList<>();
    private int counter = 0;
    /**
     * Non-system packages for which AppUtils.getMapValue gave a non-empty value while boosting.
     */
    protected ArrayList<String> skippedPackages = new ArrayList<>();
    /**
     * Incremented once per selected row each time the boost runnable runs. Nothing in this class
     * resets it.
     */
    private int selectedCount = 0;
    int flag = 0;
    /**
     * Highest progress percentage shown so far; updateMemoryDisplay writes only values above it.
     */
    private int lastPercent = 0;
    /**
     * The rows the adapter was built with. It is rebuilt from collectedProcesses at batch
     * boundaries and on scan completion, and it receives the clipboard row.
     */
    private ArrayList<RunningProcessBean> processes = null;
    /**
     * One row per distinct package reported by the scan, with sizes of repeated reports summed by
     * mergeProcess.
     */
    private ArrayList<RunningProcessBean> collectedProcesses = null;
    /**
     * Counts new packages since the last rebuild of the displayed list. The rebuild happens when
     * the count equals batchSize.
     */
    private int batchCount = 0;
    private int batchSize = 7;
    /**
     * Set first in onDestroy and cleared in onStart. The ping thread stops on it, and the fly
     * animator's end callback checks it before opening the finish page.
     */
    private boolean destroyed = false;
    /**
     * Guards the single MemoryScanStart post from onStart's thread, and is also set by the
     * completion event. It is never cleared, so a restarted activity does not scan again.
     */
    private boolean finishedScan = false;
    /**
     * Set only by the completion event of type 2. Until then startBoost returns without doing
     * anything.
     */
    private boolean scanDone = false;
    /**
     * Written by the BoostAck subscriber on an EventBus background thread and polled by the ping
     * loop started in onStart.
     */
    private boolean asyncDone = false;
    private int totalSize = 0;
    /**
     * Sum of the sizes of selected rows from the last totalling pass. It is passed to the finish
     * page both raw and formatted.
     */
    private long totalBytes = 0;
    private ProcessItem currentInfo = null;
    private int resultType = 0;
    private Boolean hasResult = false;
    /**
     * removeStoppedProcesses scans the list only when one of these two flags is set. onCreate
     * clears both.
     */
    private boolean pendingRefresh = false;
    private boolean pendingRemove = false;
    private int percent = 0;
    /**
     * Default 178, replaced in onCreate by the zoom_radius integer resource.
     */
    private int zoomRadius = 178;
    private View footerView = null;
    private SharedPreferences prefs;
    private ColdCleanApplication appInstance;
    private ColdCleanApplication app = null;
    private int sourceType = 0;
    /**
     * Read from the launching intent. When true, the completion event starts the boost itself
     * after 500 ms and onBoost ignores manual requests.
     */
    private boolean autoBoost = false;
    private ImageView starIcon;
    /**
     * Used to post refreshRunnable onto the main thread after each new package is collected.
     */
    private Handler handler = new Handler();
    /**
     * Hides the loading label, starts a fresh totalling pass and shows the current row count. It
     * runs once per new package.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            PhoneBActivity.this.loadingText.setVisibility(View.GONE);
            PhoneBActivity.this.updateSelectedTotal();
            PhoneBActivity.this.updateCount();
        }
    };
    private MenuAdapter menuAdapter;
    private ImageView otherIcon;
    private LinearLayout titleLayout;
    private RelativeLayout topPanel;
    private String fromSource;
    private ImageView scanIcon;
    private int extraCount;
    private ImageView lineIcon;
    private ImageView lineIcon2;
    private View ramView;
    private SystemInfoHelper systemInfoHelper;

    /**
     * Over 5 s the view keeps full scale until 68%, drops to 0.8 at 75% and to 0.6 at the end.
     * Meanwhile it moves up and to the right with growing speed: 100 px right and 100 px up by
     * 18%, 400 right and 500 up by 40%, 1400 right and 1600 up at the end. Its end listener is
     * what moves the screen on to the finish page.
     */
    private ObjectAnimator createFlyAnimator(View view) {
        PropertyValuesHolder scale_x = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.68f, 1.0f), Keyframe.ofFloat(0.75f, 0.8f), Keyframe.ofFloat(1.0f, 0.6f)});
        PropertyValuesHolder scale_y = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.68f, 1.0f), Keyframe.ofFloat(0.75f, 0.8f), Keyframe.ofFloat(1.0f, 0.6f)});
        PropertyValuesHolder translation_x = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.18f, 100.0f), Keyframe.ofFloat(0.4f, 400.0f), Keyframe.ofFloat(1.0f, 1400.0f)});
        PropertyValuesHolder translation_y = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.18f, -100.0f), Keyframe.ofFloat(0.4f, -500.0f), Keyframe.ofFloat(1.0f, -1600.0f)});
        ObjectAnimator flyAnimator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{translation_x, translation_y, scale_x, scale_y});
        flyAnimator.setDuration(5000);
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // ObjectAnimator.cancel also fires onAnimationEnd. onDestroy sets destroyed before
                // cancelling, so this check stops a cancelled flight from opening the finish page.
                if (!PhoneBActivity.this.destroyed) {
                    PhoneBActivity.this.openFinishPage();
                }
            }
        });
        return flyAnimator;
    }

    /**
     * Loops an alpha blink every 4 s with a linear interpolator. The view is hidden at 10%, shown
     * at 30%, hidden at 50%, shown at 70% and hidden at 90%. The animator is kept in fadeAnimator
     * so cancelAnimations can stop the infinite repeat.
     */
    private void startBlink(ImageView imageView) {
        Keyframe shown0 = Keyframe.ofFloat(1.0f, 1.0f);
        Keyframe hidden1 = Keyframe.ofFloat(0.1f, 0.0f);
        Keyframe shown1 = Keyframe.ofFloat(0.3f, 1.0f);
        Keyframe hidden2 = Keyframe.ofFloat(0.5f, 0.0f);
        Keyframe shown2 = Keyframe.ofFloat(0.7f, 1.0f);
        Keyframe hidden3 = Keyframe.ofFloat(0.9f, 0.0f);
        Keyframe shownEnd = Keyframe.ofFloat(1.2f, 1.0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, new PropertyValuesHolder[]{PropertyValuesHolder.ofKeyframe(View.ALPHA, new Keyframe[]{shown0, hidden1, shown1, hidden2, shown2, hidden3, shownEnd})});
        alphaAnimator.setDuration(4000);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.start();
        this.fadeAnimator = alphaAnimator;
    }

    /**
     * Searches collectedProcesses linearly by package name. On the first match it adds the new
     * report's size to that row, rebuilds its size text and returns true, so the caller does not
     * add a second row for the same package. It returns false when no row has that package.
     */
    private boolean mergeProcess(RunningProcessBean processBean) {
        Iterator<RunningProcessBean> iterator = this.collectedProcesses.iterator();
        while (iterator.hasNext()) {
            RunningProcessBean existing = iterator.next();
            if (existing.packageName.equals(processBean.packageName)) {
                existing.setSize(existing.getSize() + processBean.getSize());
                float accumulated = existing.getSize();
                // Sizes above about one MiB are shown in MiB units and smaller ones in KiB units,
                // each rounded to two decimals. For example, 2,621,440 bytes gives 2621440 /
                // 1048576 = 2.5, then / 0.01 = 250, rounded to 250, then × 0.01 = 2.5. The unit
                // suffix is appended from the cipher call.
                if (accumulated > 1.0485E06) {
                    existing.setSizeText((float) ((float) Math.round(accumulated / 1.048576E06 / 0.01) * 0.01) + DesCipher.decrypt(""));
                } else {
                    existing.setSizeText((float) ((float) Math.round(accumulated / 1024.0 / 0.01) * 0.01) + DesCipher.decrypt(""));
                }
                return true;
            }
        }
        return false;
    }

    private ObjectAnimator createSlideAnimator(View imageView) {
        PropertyValuesHolder translation_x = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(1.0f, 1400.0f)});
        PropertyValuesHolder translation_y = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(1.0f, -1800.0f)});
        ObjectAnimator slideAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, new PropertyValuesHolder[]{translation_x, translation_y});
        slideAnimator.setDuration(5000);
        return slideAnimator;
    }

    /**
     * Creates the location bean on first use and sends its location as the single parameter of the
     * analytics event named by eventId.
     */
    private void reportEvent(String eventId) {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, eventId, params);
    }

    /**
     * Over 5 s the view stays invisible for the first 20%, fades in fully by 60%, drops to 0.6 at
     * 80% and vanishes at the end. Its scale grows from 0 to 1.6 throughout.
     */
    private ObjectAnimator createGrowAnimator(View view) {
        Keyframe alphaKey0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe alphaKey0b = Keyframe.ofFloat(0.2f, 0.0f);
        Keyframe alphaKey1 = Keyframe.ofFloat(0.6f, 1.0f);
        Keyframe alphaKey06 = Keyframe.ofFloat(0.8f, 0.6f);
        Keyframe alphaKey0c = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, new Keyframe[]{alphaKey0, alphaKey0b, alphaKey1, alphaKey06, alphaKey0c});
        // This translation holder is built but not applied to the animator
        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, AppUtils.getScreenSize(this)[1]), Keyframe.ofFloat(0.6f, AppUtils.getScreenSize(this)[1]), Keyframe.ofFloat(1.0f, 0.0f)});
        Keyframe scaleX0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe scaleX16 = Keyframe.ofFloat(1.0f, 1.6f);
        Keyframe scaleY0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe scaleY16 = Keyframe.ofFloat(1.0f, 1.6f);
        ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(view,
                alpha,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, scaleX0, scaleX16),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scaleY0, scaleY16));
        scaleUp.setDuration(5000);
        return scaleUp;
    }

    /**
     * Uses the same alpha curve as createGrowAnimator, but the scale grows from 0 to 1.8 over the
     * 5 s.
     */
    private ObjectAnimator createPulseAnimator(View imageView) {
        Keyframe alphaKey0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe alphaKey0b = Keyframe.ofFloat(0.2f, 0.0f);
        Keyframe alphaKey1 = Keyframe.ofFloat(0.6f, 1.0f);
        Keyframe alphaKey06 = Keyframe.ofFloat(0.8f, 0.6f);
        Keyframe alphaKey0c = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder strobe = PropertyValuesHolder.ofKeyframe(View.ALPHA, new Keyframe[]{alphaKey0, alphaKey0b, alphaKey1, alphaKey06, alphaKey0c});
        // This translation holder is built but not applied to the animator
        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, AppUtils.getScreenSize(this)[1]), Keyframe.ofFloat(0.6f, AppUtils.getScreenSize(this)[1]), Keyframe.ofFloat(1.0f, 0.0f)});
        Keyframe scaleX0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe scaleX18 = Keyframe.ofFloat(1.0f, 1.8f);
        Keyframe scaleY0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe scaleY18 = Keyframe.ofFloat(1.0f, 1.8f);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, new PropertyValuesHolder[]{strobe, PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{scaleX0, scaleX18}), PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{scaleY0, scaleY18})});
        pulseAnimator.setDuration(5000);
        return pulseAnimator;
    }

    /**
     * Does nothing until the completion event has set scanDone. After that it scrolls to the first
     * selected process row and posts the boost work to the list's message queue, so that work runs
     * on the main thread after the current frame's pending work.
     */
    private void startBoost() {
        if (this.scanDone) {
            scrollToFirstSelected();
            Runnable r = new Runnable() {
                private void executeAnimation() {
                    PhoneBActivity.this.processList.getFirstVisiblePosition();
                    PhoneBActivity.this.processList.getLastVisiblePosition();
                    // Counts every selected row, the clipboard row included.
                    for (int x = 0; x < PhoneBActivity.this.processes.size() && x < PhoneBActivity.this.processes.size(); x++) {
                        if (PhoneBActivity.this.processes.get(x).toClean) {
                            PhoneBActivity.this.selectedCount++;
                        }
                    }
                    for (int x = 0; x < PhoneBActivity.this.processes.size() && x < PhoneBActivity.this.processes.size(); x++) {
                        if (PhoneBActivity.this.processes.get(x).toClean) {
                            if (PhoneBActivity.this.processes.get(x).clipboardEntry) {
                                // whitelisted entries stand for the clipboard content
                                PhoneBActivity.this.clearClipboard();
                            } else {
                                // Each selected process row is recorded as killed and announced by
                                // pid with code 0. What happens to the process itself is left to
                                // the subscribers of ProcessResult.
                                RunningProcessBean info = PhoneBActivity.this.processes.get(x);
                                PhoneBActivity.this.killedProcesses.add(info);
                                EventBus.getDefault().post(new ProcessResult(info.getPid(), 0));
                                if (!TextUtils.isEmpty(AppUtils.getMapValue(PhoneBActivity.this.getApplicationContext(), info.packageName))) {
                                    if (!AppUtils.isSystemApp(info.packageName)) {
                                        PhoneBActivity.this.skippedPackages.add(info.packageName);
                                    }
                                }
                                // The message for index 0 is sent at once. Every later one gets
                                // the same 1 s delay, so they are not spaced out from each other.
                                Message msg = PhoneBActivity.this.uiHandler.obtainMessage();
                                msg.obj = info;
                                msg.arg1 = x;
                                msg.what = 102;
                                if (x == 0) {
                                    PhoneBActivity.this.uiHandler.sendMessage(msg);
                                } else {
                                    PhoneBActivity.this.uiHandler.sendMessageDelayed(msg, (long) 1000);
                                }
                            }
                        }
                    }
                    // All visual steps start together after the loop. The 5 s fly animation ends
                    // the screen, while the 8 s countdown started next is still running.
                    PhoneBActivity.this.startRocketAnimations();
                    PhoneBActivity.this.startProgressAnimation();
                    PhoneBActivity.this.startScanAnimation();
                    PhoneBActivity.this.startBlink(PhoneBActivity.this.starIcon);
                    PhoneBActivity.this.sanFinishLayout.setVisibility(View.VISIBLE);
                    PhoneBActivity.this.scanLayout.setVisibility(View.GONE);
                    PhoneBActivity.this.boostScanLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void run() {
                    // Locks on the class object, not the instance, so it does not exclude the
                    // totalling worker or the synchronized event handlers, which lock the
                    // instance.
                    synchronized (PhoneBActivity.class) {
                        try {
                            if (PhoneBActivity.this.processList != null) {
                                // The list is disabled before the loop so taps cannot change
                                // selections while the boost proceeds.
                                PhoneBActivity.this.processList.setEnabled(false);
                                executeAnimation();
                            }
                        } catch (Exception sde) {
                        }
                    }
                }
            };
            this.processList.post(r);
        }
    }

    /**
     * Shows the size of the displayed list in the header view added to the list. After completion
     * this count is taken before the clipboard row is added.
     */
    private void updateCount() {
        if (this.processes != null) {
            this.countText.setText("" + this.processes.size());
        }
    }

    /**
     * Synchronized on the instance, like the totalling worker and several event handlers, so those
     * do not run over the list at the same time. When a flag is set, it drops each row whose
     * package has neither a running process nor a running service according to SystemInfoHelper,
     * and posts a ProcessResult with code 0 for each dropped row.
     */
    private synchronized void removeStoppedProcesses() {
        if (this.processes != null) {
            if (this.pendingRefresh || this.pendingRemove) {
                Iterator<RunningProcessBean> iterator = this.processes.iterator();
                while (iterator.hasNext()) {
                    RunningProcessBean process = iterator.next();
                    if (!this.systemInfoHelper.isProcessRunning(process.packageName) && !this.systemInfoHelper.isServiceRunning(process.packageName)) {
                        EventBus.getDefault().post(new ProcessResult(process.getPid(), 0));
                        // Removal goes through the iterator so the loop can keep walking the same
                        // list.
                        iterator.remove();
                        this.adapter.notifyDataSetChanged();
                        try {
                            if (getIntent().hasExtra(DesCipher.decrypt(""))) {
                                String pkg = getIntent().getStringExtra(DesCipher.decrypt(""));
                                if (!TextUtils.isEmpty(pkg) && pkg.equals(process.packageName)) {
                                }
                                // pendingRemove is cleared for any dropped row whenever the
                                // launching intent carries that extra, whatever the package
                                // comparison gives.
                                this.pendingRemove = false;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // pendingRefresh is cleared after each pass, so later onResume calls scan only if
                // a flag is set again.
                this.pendingRefresh = false;
            }
        }
    }

    /**
     * Reads clipboard text with the pre-Honeycomb manager or the newer one, chosen by API level. A
     * missing manager, no text, or any exception gives an empty string. The result is trimmed, so
     * clipboard content made only of whitespace counts as empty to the caller.
     */
    @SuppressLint({"NewApi"})
    private String readClipboard() {
        String result;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService("clipboard");
                if (clipboard != null && clipboard.hasText()) {
                    result = String.valueOf(clipboard.getText());
                    if (result == null) {
                        result = "";
                    }
                } else {
                    result = "";
                }
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService("clipboard");
                if (clipboard == null || !clipboard.hasText()) {
                    result = "";
                } else {
                    result = String.valueOf(clipboard.getText());
                    if (result == null) {
                        result = "";
                    }
                }
            }
        } catch (Exception se) {
            result = "";
        }
        return result.trim();
    }

    /**
     * Gives the used share of total memory as a rounded percentage. For example, a total of 4000
     * with 1000 available gives 3000 / 4000 = 0.75, then × 100 = 75. The division happens in float
     * before the double multiply.
     */
    private void computeUsagePercent() {
        this.percent = (int) Math.round((float) (MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this)) / MemoryUtil.getTotalMemory() * 1.0d * 100.0d);
    }

    /**
     * Counts the boost text down from 100 to 0 over 8 s. Each value is truncated toward zero, so
     * 99.7 shows as 99. No reference is kept, so cancelAnimations does not reach it.
     */
    private void startProgressAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{100.0f, 0.0f});
        valueAnimator.setDuration(8000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) ((Float) animation.getAnimatedValue()).floatValue();
                PhoneBActivity.this.boostText.setText(percent + DesCipher.decrypt(""));
            }
        });
        valueAnimator.start();
    }

    /**
     * Spins the scan icon one full turn backwards per second, forever and at even speed, on the
     * property named by the cipher call. It is stored in spinAnimator so it can be cancelled.
     */
    private void startScanAnimation() {
        ObjectAnimator scanAnimation = ObjectAnimator.ofFloat(this.scanIcon, DesCipher.decrypt(""), new float[]{0.0f, -360.0f});
        scanAnimation.setDuration(1000);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setRepeatMode(ValueAnimator.RESTART);
        scanAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimation.start();
        this.spinAnimator = scanAnimation;
    }

    /**
     * Builds all four animators anew on each call and starts them in the same frame. The fly
     * animator stored in rocketAnimator carries the end listener.
     */
    private void startRocketAnimations() {
        this.rocketAnimator = createFlyAnimator(this.rocketIcon);
        this.rocketAnimator2 = createSlideAnimator(this.rocketIcon2);
        this.lineAnimator = createGrowAnimator(this.lineIcon);
        this.lineAnimator2 = createPulseAnimator(this.lineIcon2);
        this.rocketAnimator.start();
        this.rocketAnimator2.start();
        this.lineAnimator.start();
        this.lineAnimator2.start();
    }

    /**
     * The first five animators are cancelled only when all of them exist, which is true once
     * startBoost's runnable has started them. Before a boost, only the endless rotation started in
     * onCreate is cancelled.
     */
    private void cancelAnimations() {
        if (this.rocketAnimator != null && this.lineAnimator != null && this.spinAnimator != null && this.fadeAnimator != null && this.rocketAnimator2 != null) {
            this.rocketAnimator.cancel();
            this.rocketAnimator2.cancel();
            this.lineAnimator.cancel();
            this.spinAnimator.cancel();
            this.fadeAnimator.cancel();
        }
        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
        }
    }

    /**
     * Returns defaultIcon for an empty package name, an unknown package or any exception. An
     * OutOfMemoryError while loading the icon is caught and logged the same way.
     */
    public Drawable getAppIcon(String pkgName) {
        Drawable icon;
        if (TextUtils.isEmpty(pkgName)) {
            return this.defaultIcon;
        }
        try {
            icon = this.packageManager.getApplicationIcon(pkgName);
        } catch (Exception e) {
            icon = null;
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            icon = null;
        }
        if (icon == null) {
            return this.defaultIcon;
        }
        return icon;
    }

    /**
     * Moves the list to the first selected row that is not the clipboard row. If there is none,
     * the list is left where it is.
     */
    public void scrollToFirstSelected() {
        for (int x = 0; x < this.processes.size() && x < this.processes.size(); x++) {
            if (this.processes.get(x).toClean && !this.processes.get(x).clipboardEntry) {
                this.processList.setSelection(x);
                return;
            }
        }
    }

    /**
     * Chooses the unit labels for levels 2, 3 or any other level from SizeFormatter.getUnitLevel,
     * writes the formatted size to both size views, then shows progress. Progress is (index + 1) ×
     * 100 / size in integer division: with 7 rows, index 2 gives 300 / 7 = 42.
     */
    protected void updateMemoryDisplay(int selectedSize, int index) {
        // The first unit view and the size view are looked up inside ramView on every call, while
        // the second unit view comes from the whole layout.
        TextView unitTextView = (TextView) ramView.findViewById(R.id.unit);
        TextView unitTextView2 = (TextView) findViewById(R.id.unit2);
        switch (SizeFormatter.getUnitLevel(selectedSize)) {
            case 2:
                unitTextView.setText(DesCipher.decrypt(""));
                unitTextView2.setText(DesCipher.decrypt(""));
                break;
            case 3:
                unitTextView.setText(DesCipher.decrypt(""));
                unitTextView2.setText(DesCipher.decrypt(""));
                break;
            default:
                unitTextView.setText(DesCipher.decrypt(""));
                unitTextView2.setText(DesCipher.decrypt(""));
                break;
        }
        ((TextView) ramView.findViewById(R.id.memory_size_text)).setText(SizeFormatter.formatSize(selectedSize));
        this.memorySizeText2.setText(SizeFormatter.formatSize(selectedSize));
        if (this.processes.size() != 0) {
            // Progress never moves backward. A percentage equal to or below lastPercent returns
            // early, and so does a missing progress view.
            if ((this.progressText == null || this.processes.size() == 0) || ((index + 1) * 100) / this.processes.size() <= this.lastPercent) {
                return;
            }
            this.progressText.setText(((index + 1) * 100) / this.processes.size() + DesCipher.decrypt(""));
            this.lastPercent = ((index + 1) * 100) / this.processes.size();
        }
    }

    /**
     * Partitions the list with selected rows first, keeping the relative order inside each group.
     * The comparator order set by the caller therefore survives within each group. The existing
     * list is rewritten in place rather than replaced, and then the adapter is notified.
     */
    public void sortSelectedFirst() {
        ArrayList<RunningProcessBean> sorted = new ArrayList<>();
        for (RunningProcessBean process : this.processes) {
            if (process.toClean) {
                sorted.add(process);
            }
        }
        for (RunningProcessBean process : this.processes) {
            if (!process.toClean) {
                sorted.add(process);
            }
        }
        this.processes.clear();
        this.processes.addAll(sorted);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Starts a new thread that holds the activity's monitor while it walks the rows. For each
     * non-null row it posts message 101 with the running total of selected sizes up to that row.
     * For example, rows of 100, 200 (unselected) and 300 bytes post totals 100, 100 and 400. The
     * first message is sent at once and all later ones with the same 1 s delay. On an empty list,
     * as on the call from onCreate, nothing is posted and both totals become 0.
     */
    public void updateSelectedTotal() {
        new Thread() {
            @Override
            public void run() {
                long accumulated = 0;
                synchronized (PhoneBActivity.this) {
                    try {
                        PhoneBActivity.this.totalSize = 0;
                        PhoneBActivity.this.totalBytes = 0;
                        for (int x = 0; x < PhoneBActivity.this.processes.size() && x < PhoneBActivity.this.processes.size(); x++) {
                            RunningProcessBean process = PhoneBActivity.this.processes.get(x);
                            if (process != null) {
                                if (process.toClean) {
                                    accumulated += process.getSize();
                                }
                                PhoneBActivity.this.totalBytes = accumulated;
                                PhoneBActivity.this.totalSize = Math.round((float) accumulated);
                                Message msg = PhoneBActivity.this.uiHandler.obtainMessage();
                                msg.what = 101;
                                msg.obj = new Object[]{process, PhoneBActivity.this.totalSize, x, accumulated};
                                if (x == 0) {
                                    PhoneBActivity.this.uiHandler.sendMessage(msg);
                                } else {
                                    PhoneBActivity.this.uiHandler.sendMessageDelayed(msg, 1000);
                                }
                            }
                        }
                    } catch (Exception sde) {
                    }
                }
            }
        }.start();
    }

    /**
     * Passes the killed rows to the finish screen through the application's static
     * runningProcesses, replacing anything there before. It then updates stored counters, starts
     * PhoneBFinishActivity with the freed bytes, their formatted size and the launch options,
     * posts one ProcessResult with code 1 for the whole killed list, and finishes.
     */
    public void openFinishPage() {
        if (ColdCleanApplication.runningProcesses == null) {
            ColdCleanApplication.runningProcesses = new ArrayList<>();
        } else {
            ColdCleanApplication.runningProcesses.clear();
        }
        ColdCleanApplication.runningProcesses.addAll(this.killedProcesses);
        ColdCleanApplication.instance.getFirstInstallTime();
        Locale defaultLocale = getResources().getConfiguration().locale;
        // The helper's stored counter goes up by one only when SharedPrefsHelper says a refresh is
        // due and the locale language differs from the one named by the cipher call.
        if (SharedPrefsHelper.isRefreshDue(this) && !defaultLocale.getLanguage().equals(DesCipher.decrypt(""))) {
            SharedPrefsHelper.setStoredInt(this, SharedPrefsHelper.getStoredInt(this) + 1);
        }
        SharedPreferences.Editor editor = this.app.getPrefs().edit();
        editor.putLong(DesCipher.decrypt(""), System.currentTimeMillis());
        // commit writes synchronously, so the timestamp is stored before the next activity is
        // started.
        editor.commit();
        SharedPreferences appPrefs = this.app.getPrefs();
        // Read, increment and write of a stored count, starting from 0 when the key is missing.
        appPrefs.edit().putInt(DesCipher.decrypt(""), appPrefs.getInt(DesCipher.decrypt(""), 0) + 1).commit();
        Intent intent = new Intent(this, PhoneBFinishActivity.class);
        intent.putExtra(DesCipher.decrypt(""), 1);
        intent.putExtra(DesCipher.decrypt(""), this.totalBytes);
        intent.putExtra(DesCipher.decrypt(""), this.sourceType);
        intent.putExtra(DesCipher.decrypt(""), this.extraCount);
        intent.putExtra(DesCipher.decrypt(""), SizeFormatter.formatSizeWithUnit(this.totalBytes));
        intent.putExtra(DesCipher.decrypt(""), this.autoBoost);
        intent.putExtra(DesCipher.decrypt(""), TextUtils.isEmpty(this.fromSource) ? "" : this.fromSource);
        // With CLEAR_TOP, any activities above an existing PhoneBFinishActivity in the task are
        // removed instead of stacking a new one above them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        EventBus.getDefault().post(new ProcessResult(this.killedProcesses, 1));
        finish();
    }

    /**
     * Replaces the clipboard with empty plain text using the manager for the API level. It returns
     * true unless an exception was thrown; a missing manager throws and gives false.
     */
    @SuppressLint({"NewApi"})
    public boolean clearClipboard() {
        boolean cleared = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ((android.text.ClipboardManager) getSystemService("clipboard")).setText("");
            } else {
                ((android.content.ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", ""));
            }
            cleared = true;
        } catch (Exception e) {
        }
        return cleared;
    }

    /**
     * Waits 500 ms on a handler of the calling thread, which is the main thread when called from
     * the completion event, then calls startBoost. startBoost still requires scanDone.
     */
    public void delayedBoost() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneBActivity.this.startBoost();
            }
        }, (long) 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For three launch sources named by cipher strings, it opens the main screen with CLEAR_TOP
     * and an extra instead of taking the default back step. Both paths call onReturn, which stops
     * the scan and unregisters before finishing.
     */
    @Override
    public void onBackPressed() {
        if (DesCipher.decrypt("").equals(this.fromSource) || DesCipher.decrypt("").equals(this.fromSource) || DesCipher.decrypt("").equals(this.fromSource)) {
            Intent intent = new Intent(this, ColdMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
            startActivity(intent);
            onReturn(null);
            finish();
            return;
        }
        super.onBackPressed();
        onReturn(null);
    }

    /**
     * In auto-boost mode manual requests are ignored, because the completion event already
     * schedules the boost.
     */
    public void onBoost(View v) {
        if (!this.autoBoost) {
            startBoost();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Applies the same launch-source check as onBackPressed, but without its own finish
            // call, since onReturn finishes the activity.
            case R.id.ll_title2:
                if (DesCipher.decrypt("").equals(this.fromSource) || DesCipher.decrypt("").equals(this.fromSource) || DesCipher.decrypt("").equals(this.fromSource)) {
                    Intent intent = new Intent(this, ColdMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
                    startActivity(intent);
                    onReturn(v);
                    return;
                }
                onReturn(v);
                return;
            // Hides the top panel, logs the click and asks for a boost, then hides the button and
            // the banner whether or not the boost ran.
            case R.id.speedupBoost:
                if (this.topPanel != null) {
                    this.topPanel.setVisibility(View.GONE);
                }
                reportEvent(PrefKeys.EVENT_SPEEDUP_CLICK);
                onBoost(v);
                v.setVisibility(View.GONE);
                this.bannerBoostLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad slots 30 and 31 are preloaded here, shown in onResume and released in onDestroy.
        GgCacheService.preload(30);
        GgCacheService.preload(31);
        setContentView(R.layout.activity_memory_boost);
        // 初始化广告布局
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        adContainer1 = (ViewGroup) findViewById(R.id.adbanner_container1);
        // 初始化广告横幅
        bannerBoostLayout = (LinearLayout) findViewById(R.id.ll_banner_boost);
        if (getIntent() != null) {
            this.fromSource = getIntent().getStringExtra(DesCipher.decrypt(""));
        }
        // Registration happens before the lists are created. MAIN-mode events posted from other
        // threads cannot run until onCreate returns to the looper, so the lists exist before any
        // process event is handled. onStart registers again only if not registered.
        EventBus.getDefault().register(this);
        reportEvent(PrefKeys.EVENT_BOOST_OPEN);
        this.zoomRadius = getResources().getInteger(R.integer.zoom_radius);
        this.app = (ColdCleanApplication) getApplication();
        this.sourceType = getIntent().getIntExtra(DesCipher.decrypt(""), 0);
        this.extraCount = getIntent().getIntExtra(DesCipher.decrypt(""), 0);
        this.processes = new ArrayList<>();
        this.collectedProcesses = new ArrayList<>();
        if (getIntent() != null) {
            this.autoBoost = getIntent().getBooleanExtra(DesCipher.decrypt(""), false);
        }
        this.pendingRefresh = false;
        this.pendingRemove = false;
        this.topPanel = (RelativeLayout) findViewById(R.id.rl_top_panel);
        this.titleLayout = (LinearLayout) findViewById(R.id.ll_title2);
        this.titleLayout.setOnClickListener(this);
        this.otherIcon = (ImageView) findViewById(R.id.otherIcon);
        this.progressText = (TextView) findViewById(R.id.progress);
        this.memorySizeText = (TextView) findViewById(R.id.memory_size_text);
        this.memorySizeText2 = (TextView) findViewById(R.id.memory_size_text2);
        this.unitText = (TextView) findViewById(R.id.unit);
        this.unitText2 = (TextView) findViewById(R.id.unit2);
        this.boostCleanLayout = (RelativeLayout) findViewById(R.id.boost_clean);
        this.boostScanLayout = (RelativeLayout) findViewById(R.id.boost_scan_rl);
        this.sanFinishLayout = (RelativeLayout) findViewById(R.id.san_finish);
        this.scanLayout = (LinearLayout) findViewById(R.id.relativeLayout5);
        this.rocketIcon = (ImageView) findViewById(R.id.boost_rocket);
        this.rocketIcon2 = (ImageView) findViewById(R.id.boost_rocket2);
        this.lineIcon = (ImageView) findViewById(R.id.boost_line);
        this.lineIcon2 = (ImageView) findViewById(R.id.boost_line2);
        this.waverLayout = (LinearLayout) findViewById(R.id.ly_headerWaver);
        this.boostText = (TextView) findViewById(R.id.boost_text);
        this.scanIcon = (ImageView) findViewById(R.id.boost_scan);
        this.starIcon = (ImageView) findViewById(R.id.star);
        this.footerView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.task_footer_layout, null);
        this.footerView.setVisibility(View.INVISIBLE);
        ArrayList menuItems = new ArrayList<>();
        TextHolder autoKillItem = new TextHolder();
        autoKillItem.setText(getString(R.string.task_auto_kill_setting));
        menuItems.add(autoKillItem);
        TextHolder taskItem = new TextHolder();
        taskItem.setText(getString(R.string.task));
        menuItems.add(taskItem);
        TextHolder widgetItem = new TextHolder();
        widgetItem.setText(getString(R.string.create_widget_title));
        menuItems.add(widgetItem);
        this.menuAdapter = new MenuAdapter(this, menuItems);
        this.boostButton = (TextView) findViewById(R.id.speedupBoost);
        // Clickability is turned off through a post, so it takes effect after onCreate returns.
        // Message 101 for the last row turns it back on.
        this.boostButton.post(new Runnable() {
            @Override
            public void run() {
                PhoneBActivity.this.boostButton.setClickable(false);
            }
        });
        this.boostButton.setOnClickListener(this);
        this.systemInfoHelper = new SystemInfoHelper(this);
        this.loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);
        this.ramView = findViewById(R.id.iv_ramToBeClean);
        this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        // processes is still empty at this point, so this totalling pass posts nothing.
        updateSelectedTotal();
        View commonFooter = LayoutInflater.from(this).inflate(R.layout.layout_common_footer, null);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);
        this.countText = (TextView) headerView.findViewById(R.id.tv_runningProcessCount);
        this.processList = (ListView) findViewById(R.id.swipProcessList);
        this.adapter = new ProcessListAdapter(this, this, this.processes);
        // Header and footer views are added before setAdapter, which ListView requires on releases
        // before KitKat.
        this.processList.addHeaderView(headerView);
        // The task footer stays invisible until the completion event shows it.
        this.processList.addFooterView(this.footerView);
        this.processList.addFooterView(commonFooter);
        this.processList.setAdapter(this.adapter);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.packageManager = getPackageManager();
        this.hasResult = false;
        this.serviceIntent = new Intent(this, ColdCleanLocalService.class);
        computeUsagePercent();
        this.appInstance = (ColdCleanApplication) getApplication();
        this.prefs = this.appInstance.getPrefs();
        this.headerLayout = (LinearLayout) findViewById(R.id.ly_headerWaver);
        ImageView outerView = (ImageView) findViewById(R.id.phone_outer);
        // For one launch source, stores the current time under a preference key in the named
        // preferences file.
        if (DesCipher.decrypt("").equals(this.fromSource)) {
            AppUtils.savePreference(this, PrefKeys.PREFS_NAME, DesCipher.decrypt(""), Long.valueOf(System.currentTimeMillis()));
        }
        // Rotates the other icon forward once per second forever. Since the repeat is infinite,
        // its end callback is reached through cancel in cancelAnimations, and it then shows the
        // boost button in its ready state.
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(this.otherIcon, DesCipher.decrypt(""), new float[]{0.0f, 359.0f});
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PhoneBActivity.this.boostButton.setVisibility(View.VISIBLE);
                PhoneBActivity.this.waverLayout.setVisibility(View.GONE);
                PhoneBActivity.this.sanFinishLayout.setVisibility(View.VISIBLE);
                PhoneBActivity.this.boostButton.setBackgroundResource(R.drawable.shape_blue);
                PhoneBActivity.this.boostButton.setText(PhoneBActivity.this.getString(R.string.boost));
                PhoneBActivity.this.boostButton.setClickable(true);
            }
        });
        rotateAnimation.start();
        this.rotateAnimator = rotateAnimation;
    }

    @Override
    protected void onDestroy() {
        // destroyed is set before anything else so the ping thread stops and the fly animator's
        // end callback, fired by cancel below, skips the finish page.
        this.destroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.processes != null) {
            this.processes.clear();
        }
        if (this.collectedProcesses != null) {
            this.collectedProcesses.clear();
        }
        cancelAnimations();
        GgCacheService.release(30);
        GgCacheService.release(31);
        super.onDestroy();
    }

    /**
     * Runs on an EventBus background thread; setting the flag ends the ping loop started in
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BoostAck event) {
        this.asyncDone = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        if (!this.scanDone) {
            int count = event.first;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(ClipboardHolder holder) {
        String label = holder.getLabel();
        RunningProcessBean entry = new RunningProcessBean();
        entry.clipboardEntry = true;
        entry.clipboardText = label;
        entry.toClean = true;
        entry.state = ProcessState.STATE_ACTIVE;
        this.processes.add(entry);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitledCounter tc) {
        if (tc.count == 0) {
            String name = tc.getName();
            Iterator<RunningProcessBean> iterator = this.processes.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    RunningProcessBean item = iterator.next();
                    if (item.packageName.equals(name)) {
                        item.toClean = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(BoostItemHolder holder) {
        this.hasResult = true;
        this.currentInfo = holder.getBoostItem();
        if (this.currentInfo != null) {
            RunningProcessBean item = new RunningProcessBean();
            if (this.currentInfo.isWhitelisted()) {
                item.toClean = false;
                item.setTextColor(getResources().getColor(R.color.gray));
            } else {
                item.toClean = true;
                item.setTextColor(getResources().getColor(R.color.textgray));
            }
            if (this.currentInfo.isProtectedApp()) {
                item.state = ProcessState.STATE_IDLE;
            } else {
                item.state = ProcessState.STATE_ACTIVE;
            }
            item.pid = this.currentInfo.getPid();
            item.packageName = this.currentInfo.getPackageName();
            item.setCpuUsage((float) (((double) Math.round(this.currentInfo.getCpu() / 0.01d)) * 0.01d));
            item.setSize(this.currentInfo.getMemory());
            float mem = (float) this.currentInfo.getMemory();
            if (mem > 1.0485E06) {
                item.setSizeText((float) ((float) Math.round(mem / 1.048576E06 / 0.01) * 0.01) + DesCipher.decrypt(""));
            } else {
                item.setSizeText((float) ((float) Math.round(mem / 1024.0 / 0.01) * 0.01) + DesCipher.decrypt(""));
            }
            item.processName = this.currentInfo.getLabel();
            // A repeated package only adds its size to the existing row. A new one is collected
            // and counted toward the next batch rebuild.
            if (!mergeProcess(item)) {
                this.collectedProcesses.add(item);
                // The check comes before the increment, so with batchSize 7 the first rebuild
                // happens on the 8th new package and later ones every 7th new package after that,
                // at the 15th, 22nd and so on.
                if (this.batchCount == this.batchSize) {
                    this.batchCount = 0;
                    this.processes.clear();
                    this.processes.addAll(this.collectedProcesses);
                    this.adapter.notifyDataSetChanged();
                }
                this.batchCount++;
                // The refresh is posted even between rebuilds, so the count and total reflect
                // processes as last rebuilt, not collectedProcesses.
                this.handler.post(this.refreshRunnable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(CountHolder event) {
        // Copies the first size and unit texts into the second pair of views before the result
        // type is handled.
        this.memorySizeText2.setText(this.memorySizeText.getText().toString());
        this.unitText2.setText(this.unitText.getText().toString());
        this.resultType = event.getCount();
        if (this.resultType == 1) {
            this.processes.clear();
        }
        if (this.resultType == 2) {
            this.processes.clear();
            this.processes.addAll(this.collectedProcesses);
            Collections.sort(this.processes, new RunningProcessComparator());
            sortSelectedFirst();
            this.finishedScan = true;
            this.scanDone = true;
            String usedMem = SizeFormatter.formatSizeWithUnit(MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this));
            // updateCount runs before the clipboard row is added, so the shown count leaves it
            // out. The totalling worker blocks until this synchronized method releases the
            // monitor, so it walks the list with the clipboard row in it.
            updateSelectedTotal();
            updateCount();
            // The clipboard content is listed as a cleanable entry at the top
            String clipboard = readClipboard();
            if (!TextUtils.isEmpty(clipboard)) {
                RunningProcessBean entry = new RunningProcessBean();
                entry.clipboardEntry = true;
                entry.clipboardText = clipboard;
                entry.toClean = true;
                entry.state = ProcessState.STATE_ACTIVE;
                entry.setTextColor(getResources().getColor(R.color.textgray));
                // The row's size is the clipboard length in characters, and the totalling pass
                // adds it to the bytes of the other rows.
                entry.setSize((long) clipboard.length());
                this.processes.add(0, entry);
            }
            this.footerView.setVisibility(View.VISIBLE);
            this.adapter.notifyDataSetChanged();
            // In auto-boost mode the boost follows the completion half a second later with no tap
            // needed.
            if (this.autoBoost) {
                delayedBoost();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page span that onResume starts under the same tag.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the preloaded banners for slots 30 and 31 in the two containers found in onCreate.
        GgCacheService.showBanner(30, adContainer);
        GgCacheService.showBanner(31, adContainer1);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        ColdCleanApplication.instance.sendScreenView(TAG);
        try {
            PackageManager pm = getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), 0);
            String title = activityInfo.loadLabel(pm).toString();
            String name = getResources().getString(R.string.app_name);
            // When the activity label is empty or equals the app name, the event post and the
            // stopped-process pass run twice in this call. Any exception from the label lookup
            // skips both.
            if (title == null || "".equals(title) || name.equals(title)) {
                String pkgName = activityInfo.name;
                ColdCleanApplication.postEvent();
                removeStoppedProcesses();
            }
            ColdCleanApplication.postEvent();
            removeStoppedProcesses();
        } catch (Exception e) {
        }
    }

    public void onReturn(View v) {
        // Tells the scanner to stop and unregisters first, so no further events reach this
        // instance before it finishes.
        EventBus.getDefault().post(new StopScanEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.sourceType == 1) {
            finish();
            return;
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both flags are reset so each start repeats the service handshake.
        this.destroyed = false;
        this.asyncDone = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every 200 ms this thread starts ColdCleanLocalService and posts BoostPing, until a
        // BoostAck sets asyncDone or the activity is destroyed. It then posts MemoryScanStart only
        // if no scan has finished and the activity is still alive.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                while (!PhoneBActivity.this.asyncDone && !PhoneBActivity.this.destroyed) {
                    SystemClock.sleep(200);
                    PhoneBActivity.this.startService(new Intent(PhoneBActivity.this, ColdCleanLocalService.class));
                    EventBus.getDefault().post(new BoostPing());
                }
                if (!PhoneBActivity.this.finishedScan && !PhoneBActivity.this.destroyed) {
                    PhoneBActivity.this.finishedScan = true;
                    EventBus.getDefault().post(new MemoryScanStart());
                }
            }
        }).start();
    }
}
