/*
 * Runs a junk scan-and-clean screen: onCreate builds five empty category groups, registers with
 * EventBus and a broadcast receiver, and then starts a fresh scan, resumes a recent one or goes
 * straight to the finish screen. restoreScanFlags starts a background thread that keeps starting
 * ColdCleanLocalService and pinging until both acknowledgement events arrive, then posts the
 * scan-start events; a 15-second main-thread timer also ends the scan. Scan results arrive as
 * EventBus events handled on the main thread and are passed to uiHandler as numbered messages.
 * Five static per-category done flags decide when notifyScanDone sends message 6.
 * showResultFragment swaps in the result fragment, reorders the cache group's children by category
 * and stores the groups on the application object.
 */
package com.rensanex.clean.app.perfect.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.ColdCleanLocalService;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.event.IndexHolder;
import com.rensanex.clean.app.perfect.common.event.JunkItemHolder;
import com.rensanex.clean.app.perfect.common.event.BoostItemHolder;
import com.rensanex.clean.app.perfect.common.event.LabelHolder;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.util.StoragePathUtils;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.common.util.SystemInfoHelper;
import com.rensanex.clean.app.perfect.junk.model.BaseJunk;
import com.rensanex.clean.app.perfect.junk.model.JunkSubItem;
import com.rensanex.clean.app.perfect.junk.model.JunkMergingGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.junk.model.JunkStats;
import com.rensanex.clean.app.perfect.junk.model.BoostPing;
import com.rensanex.clean.app.perfect.junk.model.SizeHolder;
import com.rensanex.clean.app.perfect.junk.model.ScanTimeout;
import com.rensanex.clean.app.perfect.junk.model.ScanResultShown;
import com.rensanex.clean.app.perfect.junk.model.JunkScanStart;
import com.rensanex.clean.app.perfect.junk.model.MemoryScanStart;
import com.rensanex.clean.app.perfect.junk.model.CleanerPing;
import com.rensanex.clean.app.perfect.junk.model.CleanerAck;
import com.rensanex.clean.app.perfect.junk.model.BoostAck;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkCActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = JunkCActivity.class.getSimpleName();
    /**
     * Per-category completion flags, kept static so they outlive this activity. restoreScanFlags
     * presets them, and the IndexHolder handler sets each one true; the scan counts as finished
     * only when all five are true.
     */
    public static boolean clipboardDone;
    public static boolean cacheDone;
    public static boolean apkDone;
    public static boolean residualDone;
    public static boolean memoryDone;
    public static List<String> excludedPaths = new ArrayList<>();
    public static List<String> ignoredPaths = new ArrayList<>();
    public static List<String> protectedPaths = new ArrayList<>();
    /**
     * Both colours are parsed once, when the class loads, from the application context's string
     * resources, so that context must already exist by then.
     */
    private static final int startColor = Color.parseColor(ColdCleanApplication.getAppContext().getString(R.string.main_start_color));
    private static final int orangeColor = Color.parseColor(ColdCleanApplication.getAppContext().getString(R.string.main_orange));
    private static int scanCounter = 0;
    /**
     * Static so the static postFinishEvent can read it. onCreate resets it from the intent, so the
     * most recently created instance decides its value for every instance.
     */
    private static String entrySource;
    private JCScanFragment scanFragment;
    private JCResultFragment resultFragment;
    private TextView junkSizeText, unitText;
    private RelativeLayout radarLayout;
    private LocationInfoBean locationInfo;
    private LinearLayout resultBox;
    private LinearLayout catchCountLayout;
    private TextView catchKbText;
    private ImageView scanImage;
    private LinearLayout junkSizeLayout;
    private ImageView pulseIcon1;
    private ImageView pulseIcon2;
    private ImageView rotatingIcon3;
    private ImageView starIcon;
    private ImageView dianIcon;
    private ViewGroup adBannerContainer, adBannerContainer1;
    private LinearLayout junkBannerLayout;
    private LinearLayout topBannerLayout;
    private View clearButtonView;
    private ColdCleanApplication app;
    private ScanHandler uiHandler;
    private ScanResultReceiver resultReceiver;
    private int startMode;
    private int startSource;
    private int startCount;
    /**
     * Set on the main thread by the CleanerAck and BoostAck handlers and polled by the ping thread
     * in restoreScanFlags, which loops until both are true.
     */
    private boolean cleanerAcked;
    private boolean boostAcked;
    /**
     * Volatile because onDestroy writes it on the main thread while the ping thread reads it to
     * stop looping.
     */
    private volatile boolean scanCancelled;
    /**
     * While true, label and junk-item events are dropped before they reach uiHandler.
     */
    private boolean ignoringEvents;
    private Boolean scanResultReceived;
    private List processList;
    public long totalJunkSize;
    private SystemInfoHelper pathHelper;
    private boolean recordOnly;
    private boolean fromCache;
    /**
     * Shared by reference with both fragments, so groups filled later are visible to them without
     * handing the list over again. buildJunkGroups fixes the order as cache, APKs, residual files,
     * ad cache, memory, and showResultFragment relies on the cache group being at index 0.
     */
    ArrayList<BaseJunk> junkGroups = new ArrayList<>();
    /**
     * Once true, incoming BoostItemHolder events are ignored.
     */
    private Boolean dismissed = new Boolean(false);
    private Boolean hasJunkItems = new Boolean(false);
    private BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Wraps a running process as a system sub-item: its used bytes become the size, its process
     * name the title and its package name the path.
     */
    public static JunkSubItem createProcessJunk(RunningProcessBean runningProcessBean) {
        JunkSubItem junkSubItem = new JunkSubItem();
        junkSubItem.system = true;
        junkSubItem.size = runningProcessBean.usedBytes;
        junkSubItem.title = runningProcessBean.processName;
        junkSubItem.path = runningProcessBean.packageName;
        return junkSubItem;
    }

    /**
     * Binds the views and click targets and creates both fragments over the shared junkGroups.
     * Only the scan fragment is placed in R.id.content here; the bottom bar stays unclickable
     * until showResultFragment enables it.
     */
    private void initViews(int color) {
        resultBox = (LinearLayout) findViewById(R.id.jc_result_box);
        radarLayout = (RelativeLayout) findViewById(R.id.rl_radar_layout);
        catchCountLayout = (LinearLayout) findViewById(R.id.junk_catch_count);
        catchKbText = (TextView) findViewById(R.id.scan_finish_catch_kb);
        scanImage = (ImageView) findViewById(R.id.clean_scan_img);
        junkSizeLayout = (LinearLayout) findViewById(R.id.junk_size_layout);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        findViewById(R.id.ll_clean_bottom).setClickable(false);
        FragmentManager fragmentManager = getFragmentManager();
        scanFragment = new JCScanFragment();
        resultFragment = new JCResultFragment();
        scanFragment.setJunkGroups(junkGroups);
        resultFragment.setJunkGroups(junkGroups, entrySource);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A freshly constructed fragment is not yet added, so this check passes and the scan
        // fragment is committed.
        if (!scanFragment.isAdded()) {
            transaction.add(R.id.content, scanFragment).commit();
        }
        junkSizeText = (TextView) findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);
        findViewById(R.id.stars).setVisibility(View.GONE);
        pulseIcon1 = (ImageView) findViewById(R.id.junk_scan_1);
        pulseIcon2 = (ImageView) findViewById(R.id.junk_scan_2);
        rotatingIcon3 = (ImageView) findViewById(R.id.junk_scan_3);
        starIcon = (ImageView) findViewById(R.id.star);
        dianIcon = (ImageView) findViewById(R.id.dian);
    }

    /**
     * Runs the runnable when the animation ends. API 16 and later use withEndAction; older
     * versions use a listener, which replaces any listener already set on that animator.
     */
    @TargetApi(16)
    private void runAfterAnimation(ViewPropertyAnimator viewPropertyAnimator, final Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            viewPropertyAnimator.withEndAction(runnable);
        } else {
            viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Animates the view's alpha between 1 and 0 through a keyframe set over a 4000 ms cycle, with
     * linear timing and endless repeats. The animator is not stored, so nothing here can cancel it
     * later.
     */
    private void startBlinkAnimation(ImageView view, String str) {
        ObjectAnimator blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{
                PropertyValuesHolder.ofKeyframe(View.ALPHA, new Keyframe[]{Keyframe.ofFloat(1.0f, 1.0f),
                        Keyframe.ofFloat(1.0f * 0.1f, 0.0f), Keyframe.ofFloat(1.0f * 0.3f, 1.0f),
                        Keyframe.ofFloat(1.0f * 0.5f, 0.0f), Keyframe.ofFloat(1.0f * 0.7f, 1.0f),
                        Keyframe.ofFloat(1.0f * 0.9f, 0.0f),
                        Keyframe.ofFloat(1.0f * 1.2f, 1.0f)})});
        blinkAnimator.setDuration(4000);
        blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        blinkAnimator.setInterpolator(new LinearInterpolator());
        blinkAnimator.start();
    }

    /**
     * Posts a FinishEvent aimed at JunkCFinishActivity, carrying the static entrySource. Any
     * registered instance's FinishEvent handler then opens that screen and finishes itself.
     */
    public static void postFinishEvent(boolean justCleaned) {
        EventBus.getDefault().post(new FinishEvent(JunkCFinishActivity.class, justCleaned, entrySource));
    }


    /**
     * Copies checked into the done flags (index 0 cache, 1 residual, 2 APK, 3 memory, 4
     * clipboard), so a non-null array must hold at least five entries. A null array clears every
     * flag. The method then starts the service handshake and the scan timeout.
     */
    private void restoreScanFlags(boolean[] checked) {
        if (checked != null) {
            if (checked[0]) {
                cacheDone = true;
            } else {
                cacheDone = false;
            }

            if (checked[1]) {
                residualDone = true;
            } else {
                residualDone = false;
            }

            if (checked[2]) {
                apkDone = true;
            } else {
                apkDone = false;
            }

            if (checked[3]) {
                memoryDone = true;
            } else {
                memoryDone = false;
            }
            if (checked[4]) {
                clipboardDone = true;
            } else {
                clipboardDone = false;
            }
        } else {
            clipboardDone = false;
            cacheDone = false;
            apkDone = false;
            residualDone = false;
            memoryDone = false;
        }

        // Drops any result list and start time stored on the application, so a previous scan's
        // groups are not reused during this one.
        app.handleList(null);
        app.setStartTime(0L);
        // Every 200 ms this thread starts ColdCleanLocalService again and posts CleanerPing and
        // BoostPing, until both ack handlers have set their flags. It stops early if onDestroy
        // sets scanCancelled, and in that case it posts no start events.
        new Thread(new Runnable() {
            public void run() {
                while (!cleanerAcked || !boostAcked) {
                    if (scanCancelled) {
                        return;
                    }
                    SystemClock.sleep(200);
                    startService(new Intent(JunkCActivity.this, ColdCleanLocalService.class));
                    EventBus.getDefault().post(new CleanerPing());
                    EventBus.getDefault().post(new BoostPing());
                }
                // Posts the start events only after both acknowledgements have arrived.
                // MemoryScanStart is skipped when the clipboard flag was already preset from saved
                // state.
                EventBus.getDefault().post(new JunkScanStart());
                if (!clipboardDone) {
                    EventBus.getDefault().post(new MemoryScanStart());
                }
            }
        }).start();
        // Fifteen seconds after the scan starts, posts ScanTimeout and sends the done message
        // whatever the flags say. It uses a new main-looper Handler rather than uiHandler, so
        // onDestroy's removeCallbacksAndMessages does not remove it.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new ScanTimeout());
                notifyScanDone();
            }
        }, 15000L);
    }

    /**
     * Returns true when path starts with any storage root followed by the decrypted suffix and has
     * more characters after it. The next segment must also be a key in the application's process
     * map: it is the text up to the next occurrence of that suffix, or the whole remainder when
     * the suffix does not occur again. Any exception makes the result false.
     */
    private boolean isMatchingCachePath(String path) {
        boolean matches = false;
        try {
            Iterator it = pathHelper.getStoragePaths().iterator();
            while (it.hasNext()) {
                String prefix = ((String) it.next()) + DesCipher.decrypt("");
                // The length check keeps the remainder non-empty, so a path equal to the prefix
                // alone never matches.
                if (path.startsWith(prefix) && path.length() > prefix.length()) {
                    String rest = path.substring(prefix.length());
                    if (rest.indexOf(DesCipher.decrypt("")) != -1) {
                        if (app.getProcessMap().containsKey(rest.substring(0, rest.indexOf(DesCipher.decrypt(""))))) {
                            matches = true;
                        }
                    } else if (app.getProcessMap().containsKey(rest)) {
                        matches = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return matches;
    }


    /**
     * Posts a SizeHolder event, which this activity's SizeHolder handler formats into the size and
     * unit views.
     */
    public static void postSizeEvent(long size) {
        EventBus.getDefault().post(new SizeHolder(size));
    }

    /**
     * Clears junkGroups and refills it with five empty groups, each with a zero total and checked.
     * The first four are expanded with showAll, while the memory group is closed.
     * JunkScanState.enabled is set to false first.
     */
    private void buildJunkGroups() {
        junkGroups.clear();
        long elapsed = System.currentTimeMillis() - app.getStartTime();
        JunkScanState.enabled = false;
        JunkMergingGroup cacheGroup = new JunkMergingGroup();
        JunkStats cacheStats = new JunkStats();
        cacheStats.titleResId = R.string.cache_junk;
        cacheStats.totalSize = 0L;
        cacheGroup.setData(cacheStats);
        cacheGroup.setChecked(true);
        cacheGroup.showAll();
        junkGroups.add(cacheGroup);
        JunkMergingGroup apkGroup = new JunkMergingGroup();
        JunkStats apkStats = new JunkStats();
        apkStats.titleResId = R.string.obsolete_apks;
        apkStats.totalSize = 0L;
        apkGroup.setData(apkStats);
        apkGroup.setChecked(true);
        apkGroup.showAll();
        junkGroups.add(apkGroup);
        JunkMergingGroup residualGroup = new JunkMergingGroup();
        JunkStats residualStats = new JunkStats();
        residualStats.titleResId = R.string.redisual_junk_files;
        residualStats.totalSize = 0L;
        residualGroup.setData(residualStats);
        residualGroup.setChecked(true);
        residualGroup.showAll();
        junkGroups.add(residualGroup);
        JunkMergingGroup adCacheGroup = new JunkMergingGroup();
        JunkStats adCacheStats = new JunkStats();
        adCacheStats.titleResId = R.string.ad_cache;
        adCacheStats.totalSize = 0L;
        adCacheGroup.setData(adCacheStats);
        adCacheGroup.setChecked(true);
        adCacheGroup.showAll();
        junkGroups.add(adCacheGroup);
        JunkMergingGroup memoryGroup = new JunkMergingGroup();
        JunkStats memoryStats = new JunkStats();
        memoryStats.titleResId = R.string.memory_boost;
        memoryStats.totalSize = 0L;
        memoryGroup.setData(memoryStats);
        memoryGroup.setChecked(true);
        memoryGroup.close();
        junkGroups.add(memoryGroup);
    }

    /**
     * Message 6 can be sent more than once per scan, once by the 15-second timer and again when
     * the last done flag is set.
     */
    private void notifyScanDone() {
        uiHandler.sendEmptyMessage(6); //scandone
    }

    /**
     * Copies the size number into the clear button and the unit into catchKbText. It does nothing
     * until showResultFragment has assigned clearButtonView, and also when that view is not a
     * TextView.
     */
    private void syncSizeText() {
        if (!(this.junkSizeText == null || this.unitText == null || clearButtonView == null || !(clearButtonView instanceof TextView))) {
            StringBuffer stringBuffer = new StringBuffer(256);
            stringBuffer.append(this.junkSizeText.getText());
            ((TextView) clearButtonView).setText(stringBuffer.toString());
            catchKbText.setText(unitText.getText());
        }
    }


    /**
     * Reads clipboard text through the legacy text ClipboardManager below API 11 and through the
     * content ClipboardManager otherwise. A missing service, no text, or any exception gives an
     * empty string, and the result is always trimmed.
     */
    private String readClipboardText() {
        String text = "";
        try {
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager legacyClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (legacyClipboard != null && legacyClipboard.hasText()) {
                    text = String.valueOf(legacyClipboard.getText());
                    if (text == null) {
                        text = "";
                    }
                }
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                text = (clipboard == null || !clipboard.hasText()) ? "" : String.valueOf(clipboard.getText());
                if (text == null) {
                    text = "";
                }
            }
        } catch (Exception e) {
        }
        return text.trim();
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, density 1.5 and 3 dp give 4.5 + 0.5 = 5.0, so 5.
     */
    public int dpToPx(float dp) {
        return (int) ((getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Starts three endless linear animations. rotatingIcon3 runs the decrypted property from 0 to
     * -360 every 500 ms, restarting each time. pulseIcon2 scales from 1 to 0.925 and pulseIcon1
     * from 1 to 1.04, each over 2000 ms and reversing, so the two icons pulse against each other.
     */
    public void startIconAnimations() {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(rotatingIcon3, DesCipher.decrypt(""),
                new float[]{0.0f, -360.0f});
        rotateAnimator.setDuration(500);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
        PropertyValuesHolder shrinkX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f),
                Keyframe.ofFloat(1.0f, 0.925f)});
        PropertyValuesHolder shrinkY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f),
                Keyframe.ofFloat(1.0f, 0.925f)});
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(pulseIcon2, new PropertyValuesHolder[]{shrinkX, shrinkY});
        shrinkAnimator.setDuration(2000);
        shrinkAnimator.setInterpolator(new LinearInterpolator());
        shrinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shrinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        shrinkAnimator.start();
        PropertyValuesHolder growX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f),
                Keyframe.ofFloat(1.0f, 1.04f)});
        PropertyValuesHolder growY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f),
                Keyframe.ofFloat(1.0f, 1.04f)});
        ObjectAnimator growAnimator = ObjectAnimator.ofPropertyValuesHolder(pulseIcon1, new PropertyValuesHolder[]{growX, growY});
        growAnimator.setDuration(2000);
        growAnimator.setInterpolator(new LinearInterpolator());
        growAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        growAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        growAnimator.start();
    }

    /**
     * Shows the tip, then moves resultBox down and hides it when the 300 ms move ends; after that
     * the scanning icon animations start. getDimension already returns pixels and dpToPx
     * multiplies by density again, so a 100 px dimension at density 2 moves the box 200 px.
     */
    public void slideOutResultBox(double d) {
        findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        runAfterAnimation(resultBox.animate().translationYBy((float) dpToPx(getResources().getDimension(R.dimen.jc_result_box_height))).setDuration(300), new Runnable() {
            public void run() {
                resultBox.setVisibility(View.GONE);
            }
        });
        startIconAnimations();

    }

    /**
     * Sends message 1 to uiHandler with the size boxed as a Long.
     */
    public void sendSizeMessage(long size) {
        Message message = Message.obtain(null, 1);
        message.obj = Long.valueOf(size);
        uiHandler.sendMessage(message);
    }

    /**
     * Assigning clearButtonView here is what lets syncSizeText start writing into the button. Its
     * visibility change is posted to the view's queue and so runs after the current frame work.
     */
    void showResultFragment() {
        clearButtonView = findViewById(R.id.junk_clear_bottom_button);
        clearButtonView.post(new Runnable() {
            public void run() {
                clearButtonView.setVisibility(View.VISIBLE);
            }
        });
        // Posts ScanResultShown, then replaces the scan fragment with a new result fragment over
        // the same groups, unless the activity is finishing. It also turns the bottom button into
        // the clean action and makes it clickable.
        try {
            EventBus.getDefault().post(new ScanResultShown());
            resultFragment = new JCResultFragment();
            resultFragment.setJunkGroups(junkGroups, entrySource);
            FragmentManager fragmentManager = getFragmentManager();
            if (!resultFragment.isAdded() && !isFinishing()) {
                fragmentManager.beginTransaction().replace(R.id.content, resultFragment).commit();
                TextView textView = (TextView) findViewById(R.id.clean_text_view);
                textView.setBackgroundResource(R.drawable.shape_blue);
                textView.setText(getString(R.string.junk_clean));
                findViewById(R.id.ll_clean_bottom).setClickable(true);
            }
            try {
                // Groups the cache group's children into buckets keyed by their JunkItem category.
                // The first child of a category creates a JunkBucket, and later children are
                // appended to it.
                Map byCategory = new HashMap();
                if (!(junkGroups == null || junkGroups.get(0) == null)) {
                    List<BaseJunk> children = ((JunkMergingGroup) junkGroups.get(0)).getChildren();
                    if (children != null) {
                        for (BaseJunk junk : children) {
                            if ((byCategory.keySet().contains(Integer.valueOf(((JunkItem) junk.getData()).category)))) {
                                ((List) byCategory.get(Integer.valueOf(((JunkItem) junk.getData()).category))).add(junk);
                            } else {
                                byCategory.put(Integer.valueOf(((JunkItem) junk.getData()).category), new JunkBucket(junk));
                            }
                        }
                    }
                }
                // The checked and total sizes are read before clearChildren and written back
                // afterwards, so reordering does not lose them.
                long checkedSize = ((JunkMergingGroup) junkGroups.get(0)).getCheckedSize();
                Long totalSize = ((JunkMergingGroup) junkGroups.get(0)).getTotalSize();
                ((JunkMergingGroup) junkGroups.get(0)).clearChildren();
                // Children are added back in passes: categories 1 and 7, then 41, then 0, then all
                // other categories. Within a pass, order follows the HashMap's key iteration. An
                // exception after clearChildren leaves the group holding only the buckets added so
                // far.
                for (Integer category : (Set<Integer>) byCategory.keySet()) {
                    if (category == 1 || category == 7) {
                        ((JunkMergingGroup) junkGroups.get(0)).getChildren().addAll((Collection) byCategory.get(category));
                    }
                }
                for (Integer category : (Set<Integer>) byCategory.keySet()) {
                    if (category == 41) {
                        ((JunkMergingGroup) junkGroups.get(0)).getChildren().addAll((Collection) byCategory.get(category));
                    }
                }
                for (Integer category : (Set<Integer>) byCategory.keySet()) {
                    if (category == 0) {
                        ((JunkMergingGroup) junkGroups.get(0)).getChildren().addAll((Collection) byCategory.get(category));
                    }
                }
                for (Integer category : (Set<Integer>) byCategory.keySet()) {
                    if (category != 0 && category != 1 && category != 41 && category != 7) {
                        ((JunkMergingGroup) junkGroups.get(0)).getChildren().addAll((Collection) byCategory.get(category));
                    }
                }
                ((JunkStats) ((JunkMergingGroup) junkGroups.get(0)).getData()).totalSize = totalSize;
                ((JunkStats) ((JunkMergingGroup) junkGroups.get(0)).getData()).checkedSize = checkedSize;
                ((JunkMergingGroup) junkGroups.get(0)).showAll();
                ((JunkMergingGroup) junkGroups.get(0)).checked = true;
            } catch (Exception e) {
            }
            // Unless recordOnly is set, this stores the results. With fromCache set, it clears the
            // application's stored list and start time. Otherwise it stores junkGroups with the
            // current time and sets StoragePathUtils.flag, which makes later BoostItemHolder
            // events ignored.
            if (!recordOnly) {
                if (fromCache) {
                    app.handleList(null);
                    app.setStartTime(0L);
                    return;
                }
                app.handleList(junkGroups);
                app.setStartTime(System.currentTimeMillis());
                StoragePathUtils.flag = true;
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Called 5 seconds after a clean click. It does nothing when no result fragment exists.
     */
    protected void updateResultFragment() {
        if (resultFragment != null) {
            resultFragment.refresh();
        }
    }

    /**
     * Picks the largest binary unit the total reaches and shifts it down to a whole number, so
     * fractions are dropped. For example, 1,610,612,736 bytes (1.5 × 2^30) reaches 1073741824, and
     * shifting right by 30 shows 1. The clear button is then updated through syncSizeText.
     */
    public void updateTotalSizeText() {
        if (totalJunkSize >= 1073741824) {
            junkSizeText.setText("" + (totalJunkSize >> 30));
            unitText.setText(DesCipher.decrypt(""));
        } else if (totalJunkSize >= 1048576) {
            junkSizeText.setText("" + (totalJunkSize >> 20));
            unitText.setText(DesCipher.decrypt(""));
        } else if (totalJunkSize >= 1024) {
            junkSizeText.setText("" + (totalJunkSize >> 10));
            unitText.setText(DesCipher.decrypt(""));
        } else {
            junkSizeText.setText("" + totalJunkSize);
            unitText.setText(DesCipher.decrypt(""));
        }
        syncSizeText();
    }

    /**
     * When entrySource equals one of three decrypted values, this returns to ColdMainActivity with
     * CLEAR_TOP and an extra. Otherwise it does the default back action. A null entrySource
     * matches none of the values and takes the default path.
     */
    public void onBackPressed() {
        if (DesCipher.decrypt("").equals(entrySource)
                || DesCipher.decrypt("").equals(entrySource)
                || (DesCipher.decrypt("")).equals(entrySource)) {
            Intent intent = new Intent(this, ColdMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The title bar routes back the same way as onBackPressed, except that its fallback is a plain
     * finish.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                if (DesCipher.decrypt("").equals(entrySource)
                        || DesCipher.decrypt("").equals(entrySource)
                        || DesCipher.decrypt("").equals(entrySource)) {
                    Intent intent = new Intent(this, ColdMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            // Both clean targets hide the counters, slide out the result box, show the scanning
            // icons and the lower banner in place of the top one, and start the star blinking.
            case R.id.junk_clear_bottom_button:
            case R.id.ll_clean_bottom:
                catchCountLayout.setVisibility(View.GONE);
                junkSizeLayout.setVisibility(View.GONE);
                slideOutResultBox(1.0);
                pulseIcon1.setVisibility(View.VISIBLE);
                pulseIcon2.setVisibility(View.VISIBLE);
                rotatingIcon3.setVisibility(View.VISIBLE);
                junkBannerLayout.setVisibility(View.VISIBLE);
                topBannerLayout.setVisibility(View.GONE);
                dianIcon.setVisibility(View.VISIBLE);
                starIcon.setVisibility(View.VISIBLE);
                startBlinkAnimation(starIcon, DesCipher.decrypt(""));
                // The tapped view stays unclickable for 3000 ms so that repeated taps cannot start
                // the sequence again. The result fragment refreshes at 5000 ms, and a clean-click
                // analytics event is logged with the current location.
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    public void run() {
                        view.setClickable(true);
                    }
                }, 3000);
                view.postDelayed(new Runnable() {
                    public void run() {
                        updateResultFragment();
                    }
                }, 5000);
                HashMap<String, String> eventParams = new HashMap<String, String>();
                eventParams.put(DesCipher.decrypt(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_CLEAN_CLICK, eventParams);
                break;
        }
    }

    /**
     * Ad slots 28 and 29 are preloaded here, shown in onResume and released in onDestroy.
     * buildJunkGroups runs before initViews, so both fragments receive the already-filled list.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        int doneCount = 0;
        super.onCreate(bundle);
        GgCacheService.preload(28);
        GgCacheService.preload(29);
        setContentView(R.layout.activity_junk_clear);
        adBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        adBannerContainer1 = (ViewGroup) findViewById(R.id.adbanner_container1);
        junkBannerLayout = (LinearLayout) findViewById(R.id.ll_banner_junk);
        topBannerLayout = (LinearLayout) findViewById(R.id.ll_banner_top);
        entrySource = null;
        if (getIntent() != null) {
            entrySource = getIntent().getStringExtra(DesCipher.decrypt(""));
        }
        locationInfo = new LocationInfoBean(this);
        app = (ColdCleanApplication) getApplication();
        uiHandler = new ScanHandler(this);
        startMode = getIntent().getIntExtra(DesCipher.decrypt(""), 0);
        startSource = getIntent().getIntExtra(DesCipher.decrypt(""), 0);
        startCount = getIntent().getIntExtra(DesCipher.decrypt(""), 0);
        buildJunkGroups();
        pathHelper = new SystemInfoHelper(this);
        // The isRegistered check keeps registration to one, because EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The receiver is registered for one decrypted action and data scheme and is unregistered
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DesCipher.decrypt(""));
        intentFilter.addDataScheme(DesCipher.decrypt(""));
        resultReceiver = new ScanResultReceiver();
        registerReceiver(resultReceiver, intentFilter);
        if (DesCipher.decrypt("").equals(entrySource)) {
            long now = System.currentTimeMillis();
            AppUtils.savePreference(this, PrefKeys.PREF_NAME, DesCipher.decrypt(""),
                    Long.valueOf(now)
            );
        }
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_CLEAN_START, eventParams);
        initViews(1);
        long lastCleanTime = AppUtils.getSavedLong(this);
        // A full scan runs when at least 300000 ms (5 minutes) have passed since the saved time,
        // or when the result fragment has no saved flags. In that case the flags are cleared and
        // every category is scanned.
        if (System.currentTimeMillis() - lastCleanTime >= 300000 || JCResultFragment.checkedFlags == null) {
            JCResultFragment.checkedFlags = null;
            startService(new Intent(this, ColdCleanLocalService.class));
            restoreScanFlags(null);
            return;
        }
        if (JCResultFragment.checkedFlags != null) {
            // count the categories already marked as done
            for (int index = 0; index < JCResultFragment.checkedFlags.length; index++) {
                if (JCResultFragment.checkedFlags[index]) {
                    doneCount++;
                }
            }
            // With five true flags, the screen jumps straight to the finish activity. For example,
            // flags saved 2 minutes ago as true, true, false, true, true give a count of 4, so the
            // scan resumes with only the residual flag still clear.
            if (doneCount == 5) {
                postFinishEvent(true);
                finish();
                return;
            }
            startService(new Intent(this, ColdCleanLocalService.class));
            restoreScanFlags(JCResultFragment.checkedFlags);
        }
    }

    /**
     * Stops the ping thread, drops pending uiHandler work, unregisters the receiver and EventBus
     * subscription, and releases both ad slots.
     */
    protected void onDestroy() {
        super.onDestroy();
        scanCancelled = true;
        uiHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(resultReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        GgCacheService.release(28);
        GgCacheService.release(29);
    }

    /**
     * Forwards each scan label to uiHandler as message 5 unless events are being ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelHolder labelHolder) {
        if (!ignoringEvents) {
            String label = labelHolder.getLabel();
            Message message = Message.obtain(null, 5);
            message.obj = label;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Each index marks one category done: 1 clipboard, 2 cache, 3 APK, 4 residual, 5 memory. The
     * event that completes the set sends the done message, and a repeated late index sends it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexHolder indexHolder) {
        switch (indexHolder.getIndex()) {
            case 1:
                // Non-empty clipboard text becomes a hidden JunkItem sent as message 7. Its size
                // is the character count, so "hello" counts as 5, and the text itself goes into
                // summary.
                String clipboardText = readClipboardText();
                if (!TextUtils.isEmpty(clipboardText)) {
                    JunkItem junkItem = new JunkItem(4, null, (long) clipboardText.length(), null, 2, true, "", getString(R.string.clipboard), null, null);
                    junkItem.hidden = true;
                    junkItem.summary = clipboardText;
                    Message message = Message.obtain(null, 7);
                    message.obj = junkItem;
                    uiHandler.sendMessage(message);
                }
                clipboardDone = true;
                if (cacheDone && apkDone && residualDone && memoryDone) {
                    notifyScanDone();
                    return;
                }
                return;
            case 2:
                if (memoryDone) {
                    cacheDone = true;
                } else {
                    cacheDone = true;
                }
                if (clipboardDone && apkDone && residualDone && memoryDone) {
                    notifyScanDone();
                    return;
                }
                return;
            case 3:
                apkDone = true;
                if (cacheDone && clipboardDone && residualDone && memoryDone) {
                    notifyScanDone();
                    return;
                }
                return;
            case 4:
                residualDone = true;
                if (cacheDone && apkDone && clipboardDone && memoryDone) {
                    notifyScanDone();
                    return;
                }
                return;
            case 5:
                if (cacheDone) {
                    memoryDone = true;
                } else {
                    memoryDone = true;
                }
                if (cacheDone && apkDone && clipboardDone && residualDone) {
                    notifyScanDone();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkItemHolder junkItemHolder) {
        // Marks that a result arrived, even when events are being ignored.
        scanResultReceived = true;
        if (!ignoringEvents) {
            int what;
            // Maps each item type to a uiHandler message code: 1 to 3, 2 to 2 (also keeping its
            // running-process list), 3 to 4, 5 to 8, 8 to 12, 10 to 16, and any other type to 0. A
            // type 5 item whose name matches a process-owned storage path is dropped instead.
            switch (junkItemHolder.getItem().type) {
                case 1:
                    what = 3;
                    break;
                case 2:
                    what = 2;
                    processList = junkItemHolder.getItem().runningProcesses;
                    break;
                case 3:
                    what = 4;
                    break;
                case 5:
                    if (junkItemHolder.getItem().name == null || !isMatchingCachePath(junkItemHolder.getItem().name)) {
                        what = 8;
                        break;
                    } else {
                        return;
                    }
                case 8:
                    what = 12;
                    break;
                case 10:
                    what = 16;
                    break;
                default:
                    what = 0;
                    break;
            }
            Message message = Message.obtain(null, what);
            message.obj = junkItemHolder.getItem();
            uiHandler.sendMessage(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoostItemHolder boostItemHolder) {
        // Ignored once dismissed, or after showResultFragment has stored results and set
        // StoragePathUtils.flag. Each accepted item sends its label as message 5 and then a
        // JunkItem as message 7.
        if (!dismissed && !StoragePathUtils.flag) {
            hasJunkItems = true;
            float size = boostItemHolder.getBoostItem().getMemory();
            String path = boostItemHolder.getBoostItem().getPackageName();
            String label = boostItemHolder.getBoostItem().getLabel();
            boolean selected = !boostItemHolder.getBoostItem().isWhitelisted();
            Message labelMessage = Message.obtain(null, 5);
            labelMessage.obj = label;
            uiHandler.sendMessage(labelMessage);
            // The memory float is truncated to a long size. The item is selected unless the app is
            // whitelisted, keeps the pid in flags, and counts as installed unless the app is
            // protected.
            JunkItem junkItem = new JunkItem(4, null, (long) size, path, 2, true, "", label, null, null);
            junkItem.selected = selected;
            junkItem.flags = boostItemHolder.getBoostItem().getPid();
            junkItem.installed = !boostItemHolder.getBoostItem().isProtectedApp();
            Message itemMessage = Message.obtain(null, 7);
            itemMessage.obj = junkItem;
            uiHandler.sendMessage(itemMessage);
        }
    }

    /**
     * With the default POSTING mode this runs on the posting thread. Because it reads views and
     * starts an activity, the event must be posted from the main thread, as postFinishEvent is in
     * onCreate.
     */
    @Subscribe
    public void onEventMainThread(FinishEvent finishEvent) {
        Intent intent = new Intent(this, finishEvent.getTargetClass());
        // Passes the displayed number joined with its unit, the source (an empty string when null
        // or empty) and the justCleaned flag, then finishes this screen.
        intent.putExtra(DesCipher.decrypt(""), junkSizeText.getText().toString() + unitText.getText().toString());
        intent.putExtra(DesCipher.decrypt(""), TextUtils.isEmpty(finishEvent.getSource()) ? "" : finishEvent.getSource());
        intent.putExtra(DesCipher.decrypt(""), finishEvent.isJustCleaned());
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CleanerAck cleanerAck) {
        // Setting this flag, together with boostAcked, ends the ping loop in restoreScanFlags.
        cleanerAcked = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoostAck boostAck) {
        boostAcked = true;
    }

    /**
     * Formats the event's size with the same thresholds as updateTotalSizeText, without changing
     * totalJunkSize. For example, 5,242,880 bytes reaches 1048576, and shifting right by 20 shows
     * 5.
     */
    @Subscribe
    public void onEventMainThread(SizeHolder sizeHolder) {
        String unit = DesCipher.decrypt("");
        long value = sizeHolder.size;
        if (sizeHolder.size >= 1073741824) {
            value = sizeHolder.size >> 30;
            unit = DesCipher.decrypt("");
        } else if (sizeHolder.size >= 1048576) {
            value = sizeHolder.size >> 20;
            unit = DesCipher.decrypt("");
        } else if (sizeHolder.size >= 1024) {
            value = sizeHolder.size >> 10;
            unit = DesCipher.decrypt("");
        } else {
            value = sizeHolder.size;
            unit = DesCipher.decrypt("");
        }
        junkSizeText.setText("" + value);
        unitText.setText(unit);
        syncSizeText();
    }

    /**
     * A category bucket that always starts with the first item found for that category.
     */
    private final class JunkBucket extends ArrayList<BaseJunk> {
        private JunkBucket(BaseJunk junk) {
            add(junk);
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.b(logTag);
        MobclickAgent.a(this);
    }

    /**
     * Shows both banner slots, sends a screen view named after this class and calls
     * ColdCleanApplication.postEvent on every resume.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.a(logTag);
        MobclickAgent.b(this);
        GgCacheService.showBanner(28, adBannerContainer);
        GgCacheService.showBanner(29, adBannerContainer1);
        ColdCleanApplication.instance.sendScreenView(logTag);
        ColdCleanApplication.postEvent();
    }
}
