/*
 * Shows a result screen after a clean or boost task. Subclasses supply a title, a page type number
 * and an analytics event key. This base class builds the views, plays a shrinking animation on the
 * completed overlay, and then hides that overlay, first requesting ad slot 11 when the switch or
 * the launch source allows it. onCreate stores the launching source before anything else reads it,
 * because isSourceKnown decides which ad slots are preloaded, shown and released. Back navigation
 * opens ColdMainActivity and may request the slot-13 interstitial. onDestroy releases the slots
 * that onCreate preloaded, under the same conditions.
 */
package com.rensanex.clean.app.perfect.main;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.external.helper.AnalyticsReporter;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.ads.internal.manager.OnCloseListener;
import com.rensanex.clean.app.perfect.ads.internal.service.GgCacheService;
import com.rensanex.clean.app.perfect.boost.AnimationEndAdapter;
import com.rensanex.clean.app.perfect.boost.PhoneBActivity;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.lock.permission.FloatPermissionManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseFinishActivity extends Activity implements View.OnClickListener {

    /**
     * String extra read once in onCreate; it stays null when the intent is missing or lacks the
     * extra, and isSourceKnown then returns true because null equals neither expected value.
     */
    private String source;
    private ImageView finishIcon;
    private TextView totalSize;
    private TextView scanJunkSize;
    private TextView scanJunkSizeDescription;
    private TextView phoneTotalSize;
    private TextView firstText;
    private TextView secondText;
    private TextView returnHomeButton;
    private ImageView returnImage;
    private LinearLayout completedMove;
    private RelativeLayout completedLayout;
    private FrameLayout adContainer;
    private LinearLayout junkCleanFinishLayout;
    private LinearLayout phoneBoostLayout;

    /**
     * String resource id written into the header text view by initViews.
     */
    public abstract int getTitleResId();

    /**
     * Used as the ad slot id that is preloaded, shown as a banner and released. A value of 4 hides
     * the junk-clean row and 3 hides the boost row; any other value keeps both rows.
     */
    public abstract int getPageType();

    /**
     * Event id passed to MobclickAgent.onEvent once per onCreate.
     */
    public abstract String getEventKey();

    /**
     * Back事件
     */

    @Override
    public void onBackPressed() {
        // ColdMainActivity is started first, then the slot-13 ad is requested, and only then does
        // super.onBackPressed finish this screen.
        startActivity(new Intent(this, ColdMainActivity.class));
        loadInterstitialAd(DesCipher.decrypt(""), true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the home button both go through onBackPressed, so they get the same
        // navigation and ad logic. The two shortcut rows open the other task's activity and finish
        // this one, so pressing back there does not return here.
        switch (v.getId()) {
            case R.id.imgReturn:
            case R.id.return_home_page: {
                onBackPressed();
                break;
            }
            case R.id.junk_clean_finish_layout: {
                Intent intent = new Intent(this, JunkCActivity.class);
                intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
                startActivity(intent);
                finish();
                break;
            }
            case R.id.phone_boost_layout: {
                Intent intent = new Intent(this, PhoneBActivity.class);
                intent.putExtra(DesCipher.decrypt(""), DesCipher.decrypt(""));
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        if (getIntent() != null) {
            source = getIntent().getStringExtra(DesCipher.decrypt(""));
        }
        // initViews must run before applyIntentExtras, because that method writes to scanJunkSize
        // and scanJunkSizeDescription, which initViews assigns; the reverse order would throw a
        // NullPointerException.
        initViews(DesCipher.decrypt(""), 1);
        applyIntentExtras(savedInstanceState);
        // 缓存广告
        GgCacheService.preload(getPageType());
        // Slot 11 is preloaded only when isSourceKnown is false; onDestroy releases it under the
        // same test.
        if (!isSourceKnown(DesCipher.decrypt(""))) {
            // 缓存广告
            GgCacheService.preload(11);
        }
        // 缓存广告
        GgCacheService.preload(13);
        // The event carries two attributes: the location string and a name that AnalyticsReporter
        // derives from the page type.
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        map.put(DesCipher.decrypt(""), AnalyticsReporter.getEventName(getPageType()));
        MobclickAgent.onEvent(this, getEventKey(), map);
    }

    /**
     * A boolean extra, defaulting to false, chooses between two displays. When it is true, the
     * fixed just-cleaned tip replaces the description and the size view is hidden. Otherwise the
     * size view shows the string from a second extra.
     */
    private void applyIntentExtras(Bundle savedInstanceState) {
        boolean isFromBgThread = getIntent().getBooleanExtra(DesCipher.decrypt(""), false);
        if (isFromBgThread) {
            scanJunkSizeDescription.setText(R.string.justcleaned_tip);
            scanJunkSize.setVisibility(View.GONE);
        } else {
            scanJunkSize.setText(getIntent().getStringExtra(DesCipher.decrypt("")));
        }
    }

    /**
     * Looks up every view and wires the four clickable ones to onClick. It then hides at most one
     * shortcut row, chosen by page type, and finally starts the completion animation. The
     * animation therefore begins as soon as onCreate reaches this call.
     */
    private void initViews(String totalSize2, int times) {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getTitleResId());
        finishIcon = (ImageView) findViewById(R.id.finish_icon);
        scanJunkSize = (TextView) findViewById(R.id.scan_junk_size);
        scanJunkSizeDescription = (TextView) findViewById(R.id.scan_junk_size_description);
        totalSize = (TextView) findViewById(R.id.total_size);
        phoneTotalSize = (TextView) findViewById(R.id.phone_total_size);
        firstText = (TextView) findViewById(R.id.text_view1);
        secondText = (TextView) findViewById(R.id.text_view2);
        returnHomeButton = (TextView) findViewById(R.id.return_home_page);
        returnImage = (ImageView) findViewById(R.id.imgReturn);
        returnHomeButton.setOnClickListener(this);
        returnImage.setOnClickListener(this);
        completedMove = (LinearLayout) findViewById(R.id.completed_move);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        junkCleanFinishLayout = (LinearLayout) findViewById(R.id.junk_clean_finish_layout);
        junkCleanFinishLayout.setOnClickListener(this);
        phoneBoostLayout = (LinearLayout) findViewById(R.id.phone_boost_layout);
        phoneBoostLayout.setOnClickListener(this);
        completedLayout = (RelativeLayout) findViewById(R.id.completed_layout);
        // Example: a page type of 4 leaves only the boost row visible, and 3 leaves only the
        // junk-clean row.
        if (getPageType() == 4) {
            junkCleanFinishLayout.setVisibility(View.GONE);
        } else if (getPageType() == 3) {
            phoneBoostLayout.setVisibility(View.GONE);
        }
        playCompletionAnimation(DesCipher.decrypt(""), 1);
    }

    /**
     * Decides whether to show slot 13. If isAdTypeSixOn is true, the ad is always requested.
     * Otherwise it is requested only when all of these hold: isSourceKnown is true, each of five
     * features passes its check, and shouldShowLockAd returns false.
     */
    private void loadInterstitialAd(String source2, boolean backFlag) {
        if (AdSwitchHelper.isAdTypeSixOn(getApplicationContext())){
            GgCacheService.showAd(13, getApplicationContext(), new OnCloseListener() {
                @Override
                public void onClose() {
                    // Releasing before preloading discards the used ad, so the next request for
                    // slot 13 gets a freshly loaded one.
                    GgCacheService.release(13);
                    GgCacheService.preload(13);
                }
            });
        }else if (isSourceKnown(DesCipher.decrypt(""))) {
            // A feature passes when its AdSwitchHelper state is anything but 2, or when its
            // AdPrefs flag is on. Example: lock screen state 2 with isLockScreenOn false ends the
            // chain, and no ad is requested.
            if (AdSwitchHelper.getLockScreenState(getApplicationContext()) != 2 || AdPrefs.isLockScreenOn(getApplicationContext())) {
                if (AdSwitchHelper.getUnlockCleanState(getApplicationContext()) != 2 || AdPrefs.isUnlockCleanOn(getApplicationContext())) {
                    if (AdSwitchHelper.getShortcutState(getApplicationContext()) != 2 || AdPrefs.isShortcutOn(getApplicationContext())){
                        if (AdSwitchHelper.getNotificationBarState(getApplicationContext()) != 2|| AdPrefs.isNotificationBarOn(getApplicationContext())){
                            if (AdSwitchHelper.getAppCleanState(getApplicationContext()) != 2|| AdPrefs.isAppCleanOn(getApplicationContext())){
                                if (!shouldShowLockAd(getApplicationContext(), 1)) {
                                    GgCacheService.showAd(13, getApplicationContext(), new OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            GgCacheService.release(13);
                                            GgCacheService.preload(13);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*判断是否应该展示锁屏广告*/
    private boolean shouldShowLockAd(Context context, int adTypeLock) {
        // Returns true only when the lock-screen switch is on and the overlay permission is
        // missing; every other combination returns false.
        if (AdSwitchHelper.isLockScreenOn(getApplicationContext())){
            if (!FloatPermissionManager.getInstance().hasFloatPermission(getApplicationContext())){
                return true;
            }
        }
         return false;
    }

    /**
     * Returns false when source equals either of two decrypted values, and true otherwise,
     * including when source is null.
     */
    private boolean isSourceKnown(String ScanResult) {
        if (!DesCipher.decrypt("").equals(source) && !DesCipher.decrypt("").equals(source)) {
            return true;
        } else {
            return false;
        }
    }

    private void playCompletionAnimation(String junkSize, int times) {
        // Over the 2000 ms run, alpha holds at 1 until 30% (600 ms) and then fades to 0.1. Scale
        // rises to 1.1 at 20% (400 ms), returns to 1 at 30%, drops to 0.4 at 70% (1400 ms) and
        // ends at 0.1.
        PropertyValuesHolder phoneAlpha = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.3f, 1f), Keyframe.ofFloat(1f, 0.1f));
        PropertyValuesHolder phoneScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.2f, 1.1f), Keyframe.ofFloat(0.3f, 1f), Keyframe.ofFloat(0.7f, 0.4f), Keyframe.ofFloat(1f, 0.1f));
        PropertyValuesHolder phoneScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(0.2f, 1.1f), Keyframe.ofFloat(0.3f, 1f), Keyframe.ofFloat(0.7f, 0.4f), Keyframe.ofFloat(1f, 0.1f));
        ObjectAnimator phoneAnimator = ObjectAnimator.ofPropertyValuesHolder(completedLayout, phoneAlpha, phoneScaleX, phoneScaleY);
        phoneAnimator.setDuration(2000);

        // Hiding the overlay is deferred until the animation ends, so its last frame finishes
        // before the view disappears.
        phoneAnimator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Slot 11 is requested when isAdTypeSevenOn is true or isSourceKnown is false. Its
                // close handler recycles the slot and hides the overlay.
                if (AdSwitchHelper.isAdTypeSevenOn(getApplicationContext())){
                    GgCacheService.showAd(11, getApplicationContext(), new OnCloseListener() {
                        @Override
                        public void onClose() {
                            GgCacheService.release(11);
                            GgCacheService.preload(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                    // The delayed hide runs whether or not an ad actually appears or is closed, so
                    // the overlay disappears 500 ms after the animation ends.
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                }else if (!isSourceKnown(DesCipher.decrypt(""))) {
                    GgCacheService.showAd(11, getApplicationContext(), new OnCloseListener() {
                        @Override
                        public void onClose() {
                            GgCacheService.release(11);
                            GgCacheService.preload(11);
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    // When no ad is requested, the overlay is hidden on the next pass of the
                    // view's message queue.
                    completedLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        phoneAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the preloads in onCreate, including the isSourceKnown test for slot 11.
        GgCacheService.release(getPageType());
        if (!isSourceKnown(DesCipher.decrypt(""))) {
            GgCacheService.release(11);
        }
        GgCacheService.release(13);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
        MobclickAgent.b(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        MobclickAgent.a(this.getClass().getSimpleName());
        // The banner for the page-type slot is attached to adContainer on every resume, not just
        // the first.
        GgCacheService.showBanner(getPageType(), adContainer);
    }
}
