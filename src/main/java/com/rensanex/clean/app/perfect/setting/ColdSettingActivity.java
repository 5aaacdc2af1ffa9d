/*
 * Settings screen that shows each feature toggle's saved state and writes changes back to
 * preferences. initViews reads AdPrefs or AdSwitchHelper for every switch, sets its on/off image,
 * and shows a setting's row only when AdSwitchHelper reports state 2 for it. onClick flips the
 * matching field, swaps the image and stores the new value; some toggles also create shortcuts or
 * request the overlay permission. A static reference to the live screen lets
 * applyNotificationState refresh the notification switch from outside, post a FlagHolder on
 * EventBus and save the preference. Other rows open a store page, a privacy page, the About screen
 * or an email chooser.
 */
package com.rensanex.clean.app.perfect.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.WebLinks;
import com.rensanex.clean.app.perfect.common.event.FlagHolder;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.lock.permission.FloatPermissionManager;
import com.rensanex.clean.app.perfect.main.AdSwitchHelper;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ColdSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a screen exists;
     * applyNotificationState reads it.
     */
    private static ColdSettingActivity instance;

    private static final String TAG = ColdSettingActivity.class.getSimpleName();

    private RelativeLayout markLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout aboutLayout;

    private RelativeLayout privacyLayout;

    private LocationInfoBean locationInfo;

    private TextView versionText;

    private ImageView lockScreenSwitch;

    private ImageView appCleanSwitch;

    private boolean lockScreenOn = false;

    private ImageView notificationSwitch;

    /**
     * Starts as true but is overwritten in initViews from AdPrefs before any click can flip it.
     */
    private boolean notificationOn = true;

    private boolean hasPendingState = false;

    private ImageView unlockSwitch;

    private boolean unlockOn = false;

    private ImageView shortcutSwitch;

    private boolean shortcutOn = false;

    /**
     * Updates the switch image only when a screen is live and not finishing. The EventBus post and
     * the saved preference happen in every case, so callers without a visible screen still change
     * the state.
     */
    public static final void applyNotificationState(Context context, boolean state) {
        if (instance != null && !instance.isFinishing()) {
            // The image is looked up by id on the live instance, rather than through the
            // notificationSwitch field, so this static method needs no field access.
            ImageView switchImg = (ImageView) instance.findViewById(R.id.img_notification_off_on);
            if (state) {
                switchImg.setImageResource(R.drawable.switch_on);
            } else {
                switchImg.setImageResource(R.drawable.switch_off);
            }
        }

        FlagHolder holder = new FlagHolder();
        holder.setFlag(state);
        EventBus.getDefault().post(holder);
        AdPrefs.setNotificationBarOn(context, state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must be set before the screen is used, so that applyNotificationState calls from
        // elsewhere reach this screen.
        instance = this;
        locationInfo = new LocationInfoBean(this);
        initViews("", 1);

        ColdCleanApplication.instance.sendScreenView(TAG);

    }

    private void initViews(String tabMsg, int i) {
        findViewById(R.id.ll_title).setOnClickListener(this);

        markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);

        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);

        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        lockScreenSwitch = (ImageView) findViewById(R.id.img_off_on);
        lockScreenSwitch.setOnClickListener(this);

        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName());

        appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        // Each switch field is initialised from storage here, and onClick flips these cached
        // values rather than re-reading storage, except for the app-clean switch.
        lockScreenOn = AdPrefs.isLockScreenOn(this);
        if (lockScreenOn) {
            lockScreenSwitch.setImageResource(R.drawable.switch_on);
        } else {
            lockScreenSwitch.setImageResource(R.drawable.switch_off);
        }

        notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdPrefs.isNotificationBarOn(this);
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }

        shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdPrefs.isShortcutOn(this);
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }
        // The initial image comes from AdSwitchHelper.isAppCleanOn, while clicks toggle
        // AdPrefs.isAppCleanOn.
        if (AdSwitchHelper.isAppCleanOn(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }
        unlockOn = AdPrefs.isUnlockCleanOn(this);
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // A state of exactly 2 shows the row; any other value hides it, so the user cannot reach
        // that toggle.
        if (AdSwitchHelper.getNotificationBarState(this) == 2) {
        	findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
        	findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getUnlockCleanState(this) == 2) {
        	findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
        	findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getShortcutState(this) == 2) {
        	findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
        	findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getLockScreenState(this) == 2) {
            findViewById(R.id.rl_boost_charge_on_off)
                    .setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getAppCleanState(this) == 2) {
            findViewById(R.id.rl_apk_clean_on_off)
                    .setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_SETTINGS_SHOW, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                onBackPressed();
                break;

            case R.id.img_notification_off_on:
                notificationOn = !notificationOn;
                // Goes through the static method so the image, EventBus listeners and preference
                // are updated together.
                applyNotificationState(this, notificationOn);
                break;

            case R.id.img_off_on:
                lockScreenOn = !lockScreenOn;
                if (lockScreenOn) {
                    lockScreenSwitch.setImageResource(R.drawable.switch_on);

                    AdPrefs.setLockScreenOn(this, true);
                    // The overlay permission is requested only when turning the switch on, after
                    // the preference is already saved as true.
                    FloatPermissionManager.getInstance().ensureFloatPermission(this);
                } else {
                    lockScreenSwitch.setImageResource(R.drawable.switch_off);
                    AdPrefs.setLockScreenOn(this, false);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put(DesCipher.decrypt(""), locationInfo.getLocation());
                // The event records the new state as the text "true" or "false".
                map.put(DesCipher.decrypt(""), String.valueOf(lockScreenOn));
                MobclickAgent.onEvent(this, PrefKeys.EVENT_LOCK_SWITCH_CLICK, map);
                break;

            case R.id.img_short_off_on:
                shortcutOn = !shortcutOn;
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    // Turning the switch on creates the shortcut and turning it off refreshes it;
                    // in both cases the new flag is saved afterwards.
                    AppUtils.createShortcutOnce(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.refreshShortcut(this);
                }
                AdPrefs.setShortcutOn(this, shortcutOn);
                break;

            case R.id.rl_mark:
                try {
                    // The explicit class name targets one particular handler for the package URI.
                    // If starting it throws, for example because no such component exists, the
                    // catch retries with the same action and URI but no class.
                    Intent intent = new Intent(DesCipher.decrypt(""),
                            AppUtils.toUri(getApplicationContext().getPackageName()));
                    intent.setClassName(DesCipher.decrypt(""),
                            DesCipher.decrypt(
                                    ""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e1) {
                    try {
                        Intent intent = new Intent(DesCipher.decrypt(""),
                                AppUtils.toUri(getApplicationContext().getPackageName()));
                        startActivity(intent);
                    } catch (Exception e2) {
                        // ignore
                    }
                }
                break;

            case R.id.img_unlock_off_on:
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdPrefs.setUnlockCleanOn(this, unlockOn);
                break;

            case R.id.f1_appclean_img_off_on:
                // The new value is the negation of the stored preference, not of a field, so
                // repeated clicks stay in step with storage even if it changed elsewhere.
                boolean appCleanOn = !AdPrefs.isAppCleanOn(getApplicationContext());
                if (appCleanOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdPrefs.setAppCleanOn(this, appCleanOn);
                break;

            case R.id.rl_privacy:

                try {
                    startActivity(new Intent(DesCipher.decrypt(""),
                            AppUtils.getSearchUri(this)));
                    System.gc();
                } catch (Exception e) {
                    // ignore
                }
                break;

            case R.id.rl_about:
                startActivity(new Intent(ColdSettingActivity.this, ColdAboutActivity.class));
                break;

            case R.id.rl_feedback:

                // The feedback address is placed in several extras, and the body extras are empty
                // strings; the chooser lets the user pick the app that sends it.
                Intent intent = new Intent(DesCipher.decrypt(""));
                intent.putExtra(DesCipher.decrypt(""), WebLinks.FEEDBACK_EMAIL);
                intent.putExtra(DesCipher.decrypt(""), "");
                intent.putExtra(DesCipher.decrypt(""), WebLinks.FEEDBACK_EMAIL);
                intent.putExtra(DesCipher.decrypt(""), new String[] {
                        WebLinks.FEEDBACK_EMAIL
                });
                intent.putExtra(DesCipher.decrypt(""), "");
                intent.setType(DesCipher.decrypt(""));
                startActivity(Intent.createChooser(intent,
                        getString(R.string.chose_the_software_to_send_email)));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops applyNotificationState from touching views of a
        // destroyed screen.
        instance = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

}
