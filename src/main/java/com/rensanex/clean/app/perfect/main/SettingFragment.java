/*
 * Shows the settings screen: four rows that open other screens or apps, and five image switches
 * whose on/off pictures mirror flags read through AdPrefs and AdSwitchHelper. initViews binds the
 * views and redraws each switch from those stored values. It runs when the view is created and
 * again on each setUserVisibleHint call once the root view exists. A click flips a switch, swaps
 * its image and writes the new value back. The static instance and notificationSwitch fields let
 * applyNotificationState, which needs no fragment reference, redraw the notification switch while
 * a fragment is alive.
 */
package com.rensanex.clean.app.perfect.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.common.WebLinks;
import com.rensanex.clean.app.perfect.common.event.FlagHolder;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.lock.permission.FloatPermissionManager;
import com.rensanex.clean.app.perfect.setting.ColdAboutActivity;
import com.rensanex.clean.app.perfect.setting.ColdSettingActivity;
import com.umeng.analytics.MobclickAgent;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag passed to the screen-view report and to the MobclickAgent calls in onPause and onResume.
     */
    private static final String TAG = ColdSettingActivity.class.getSimpleName();

    private RelativeLayout markLayout; // 评分

    private RelativeLayout feedbackLayout; // 反馈&帮助

    private RelativeLayout aboutLayout; // 关于

    private RelativeLayout privacyLayout; // 隐私条款

    private ImageView lockScreenSwitch; // 开关

    /**
     * Mirrors the stored lock-screen flag; initViews reloads it and each click of lockScreenSwitch
     * flips it.
     */
    private boolean lockScreenEnabled = false;

    private LocationInfoBean locationInfo;

    private TextView versionText;

    private ImageView unlockSwitch;// 锁屏开关

    private ImageView shortSwitch;// 快捷方式开关

    /**
     * Static so applyNotificationState can reach it; it holds the view from the last fragment
     * whose initViews ran.
     */
    @SuppressLint("StaticFieldLeak")
    private static ImageView notificationSwitch;// 通知栏开关

    private ImageView appCleanSwitch;// 应用清理开关

    private boolean notificationEnabled = true;

    private boolean unusedFlag = false;

    private boolean unlockEnabled = false;

    private boolean shortEnabled = false;

    /**
     * Set in onCreateView and cleared in onDestroy; when it is non-null, applyNotificationState
     * treats notificationSwitch as part of a live fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private static SettingFragment instance;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_setting, container, false);

        instance = this;

        locationInfo = new LocationInfoBean(getContext());

        initViews(rootView, 1);

        ColdCleanApplication.instance.sendScreenView(TAG);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView has run there are no views to bind, so the call is skipped.
        // Afterwards the whole screen is re-read from storage each time the hint changes, whether
        // to visible or hidden.
        if (rootView != null) {
            initViews(rootView, 1);
        }
    }

    /**
     * Looks up each view, attaches this fragment as click listener, sets each switch image from
     * its stored flag, and shows or hides each optional row. Repeated calls rebind the same views
     * and listeners, so values that onClick has written appear on the next call.
     */
    private void initViews(View view, int n) {
        view.findViewById(R.id.ll_title).setOnClickListener(this);
        markLayout = (RelativeLayout) view.findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) view.findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        lockScreenSwitch = (ImageView) view.findViewById(R.id.img_off_on);
        lockScreenSwitch.setOnClickListener(this);
        unlockSwitch = (ImageView) view.findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        versionText = (TextView) view.findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName());
        appCleanSwitch = (ImageView) view.findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        // Each boolean field is refreshed from storage here, so the next click flips the stored
        // value rather than an older one.
        lockScreenEnabled = AdPrefs.isLockScreenOn(getContext());
        if (lockScreenEnabled) {
            lockScreenSwitch.setImageResource(R.drawable.switch_on);
        } else {
            lockScreenSwitch.setImageResource(R.drawable.switch_off);
        }

        notificationSwitch = (ImageView) view.findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationEnabled = AdPrefs.isNotificationBarOn(getContext());
        if (notificationEnabled) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }

        shortSwitch = (ImageView) view.findViewById(R.id.img_short_off_on);
        shortSwitch.setOnClickListener(this);
        shortEnabled = AdPrefs.isShortcutOn(getContext());
        if (shortEnabled) {
            shortSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortSwitch.setImageResource(R.drawable.switch_off);
        }

        // The app-clean switch keeps no field; its image comes from AdSwitchHelper here, while
        // onClick reads the value through AdPrefs.isAppCleanOn at click time.
        if (AdSwitchHelper.isAppCleanOn(
                getContext()
                        .getApplicationContext()
        )) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);

        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        unlockEnabled = AdPrefs.isUnlockCleanOn(getContext());
        if (unlockEnabled) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // Each optional row is visible only when its AdSwitchHelper state equals 2; any other
        // value sets it to GONE, so the row takes no space in the layout.
        if (AdSwitchHelper.getNotificationBarState(getContext()) == 2) {
            view.findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);

        } else {
            view.findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getUnlockCleanState(getContext()) == 2) {
            view.findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getShortcutState(getContext()) == 2) {
            view.findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getLockScreenState(getContext()) == 2) {
            view.findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }

        if (AdSwitchHelper.getAppCleanState(getContext()) == 2) {
            view.findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }


        // Reports the settings-shown event with the location from locationInfo as its only
        // parameter.
        HashMap<String, String> param = new HashMap<>();
        param.put(DesCipher.decrypt(""), locationInfo.getLocation());
        MobclickAgent.a(getContext(), PrefKeys.EVENT_SETTINGS_SHOW, param);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_mark:
                // The URI is built from the app's own package name via AppUtils.toUri; if the
                // fallback launch also throws, the exception is swallowed and the click does
                // nothing.
                try {
                    Intent intent = new Intent(DesCipher.decrypt(""), AppUtils.toUri(getContext().getApplicationContext().getPackageName()));
                    intent.setClassName(DesCipher.decrypt(""), DesCipher.decrypt(""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    // 指定组件无法打开时，不指定组件再次打开
                    try {
                        startActivity(new Intent(DesCipher.decrypt(""), AppUtils.toUri(getContext().getApplicationContext().getPackageName())));
                    } catch (Exception e1) {

                    }
                }
                break;
            case R.id.rl_feedback:
                // Puts the feedback address into several extras, once as a one-element array, and
                // blank strings into two others. The chooser lets the user pick the app and is
                // titled with the chose_the_software_to_send_email string.
                Intent intent = new Intent(DesCipher.decrypt(""));
                intent.putExtra(DesCipher.decrypt(""), WebLinks.FEEDBACK_EMAIL);
                intent.putExtra(DesCipher.decrypt(""), "");
                intent.putExtra(DesCipher.decrypt(""), WebLinks.FEEDBACK_EMAIL);
                intent.putExtra(DesCipher.decrypt(""), new String[]{WebLinks.FEEDBACK_EMAIL});
                intent.putExtra(DesCipher.decrypt(""), "");
                intent.setType(DesCipher.decrypt(""));

                startActivity(Intent.createChooser(intent, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_privacy:
                // An exception from the launch is ignored, so when no activity can take the intent
                // the row does nothing.
                try {
                    startActivity(new Intent(DesCipher.decrypt(""), AppUtils.getSearchUri(getContext())));
                    System.gc();
                } catch (Exception e) {

                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(getContext(), ColdAboutActivity.class));
                break;
            // Switching on also asks FloatPermissionManager to ensure the float permission;
            // switching off only stores the flag.
            case R.id.img_off_on:
                lockScreenEnabled = !lockScreenEnabled;
                if (lockScreenEnabled) {
                    lockScreenSwitch.setImageResource(R.drawable.switch_on);
                    AdPrefs.setLockScreenOn(getContext(), true);
                    FloatPermissionManager.getInstance().ensureFloatPermission(getContext());
                } else {
                    lockScreenSwitch.setImageResource(R.drawable.switch_off);
                    AdPrefs.setLockScreenOn(getContext(), false);
                }
                // The event carries the location and the new state as text, e.g. "true" right
                // after switching on.
                HashMap<String, String> param = new HashMap<>();
                param.put(DesCipher.decrypt(""), locationInfo.getLocation());
                param.put(DesCipher.decrypt(""), String.valueOf(lockScreenEnabled));
                MobclickAgent.a(getContext(), PrefKeys.EVENT_LOCK_SWITCH_CLICK, param);
                break;
            case R.id.img_unlock_off_on:
                // The stored flag is written once, after the image swap, for both directions.
                unlockEnabled = !unlockEnabled;
                if (unlockEnabled) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);

                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdPrefs.setUnlockCleanOn(getContext(), unlockEnabled);
                break;

            case R.id.f1_appclean_img_off_on:
                // Flips the value currently stored rather than a field: a stored false becomes
                // true, the on image is shown, and true is written back.
                boolean appCleanOn = !AdPrefs.isAppCleanOn(
                        getContext()
                                .getApplicationContext()
                );
                if (appCleanOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);

                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdPrefs.setAppCleanOn(getContext(), appCleanOn);
                break;

            case R.id.img_short_off_on:
                // Switching on calls AppUtils.createShortcutOnce and switching off calls
                // refreshShortcut; the flag is stored afterwards in both cases.
                shortEnabled = !shortEnabled;
                if (shortEnabled) {
                    shortSwitch.setImageResource(R.drawable.switch_on);
                    AppUtils.createShortcutOnce(getContext());
                } else {
                    shortSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.refreshShortcut(getContext());
                }
                AdPrefs.setShortcutOn(getContext(), shortEnabled);
                break;

            case R.id.img_notification_off_on:
                // The field is flipped here; applyNotificationState only receives the new value
                // and does not change the field.
                notificationEnabled = !notificationEnabled;
                applyNotificationState(getContext(), notificationEnabled);
                break;
        }
    }

    /**
     * Redraws the switch only while a fragment instance exists. With or without one, it then posts
     * a FlagHolder carrying the new state on the default EventBus and stores that state via
     * AdPrefs.
     */
    public static final void applyNotificationState(Context context, boolean status) {
        if (instance != null) {
            if (status) {
                notificationSwitch.setImageResource(R.drawable.switch_on);
            } else {
                notificationSwitch.setImageResource(R.drawable.switch_off);
            }
        }
        FlagHolder holder = new FlagHolder();
        holder.setFlag(status);
        EventBus.getDefault().post(holder);
        AdPrefs.setNotificationBarOn(context, status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the reference cleared, applyNotificationState stops drawing into the destroyed
        // fragment's switch view.
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the calls in onResume, using the same TAG.
        MobclickAgent.a(getContext());
        MobclickAgent.b(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b(getContext());
        MobclickAgent.a(TAG);
    }
}
