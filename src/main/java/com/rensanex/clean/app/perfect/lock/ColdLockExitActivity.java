/*
 * Shows a screen asking the user whether to turn off the lock-screen feature, and reports a show
 * event with the location and source values when it is created. Tapping the disable view clears
 * the lock-screen preference, reports a click event with the same two values, returns result code
 * 2 and closes. The not-now layout only closes the screen. Page timing goes to the analytics agent
 * from onPause and onResume.
 */
package com.rensanex.clean.app.perfect.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ColdLockExitActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ColdLockExitActivity.class.getSimpleName();

    private TextView disableView;
    private LinearLayout notNowLayout;
    private TextView titleView;
    private TextView descView;

    /**
     * Created in onCreate and read again in onClick, so the disable click relies on onCreate
     * having run first.
     */
    private LocationInfoBean locationInfo;
    /**
     * Read once from the launching intent and may be null if the extra is absent; it is sent
     * unchanged with both the show and the disable-click events.
     */
    private String source;

    private void initViews(String isInit) {
        disableView = (TextView) findViewById(R.id.tv_disable);
        notNowLayout = (LinearLayout) findViewById(R.id.ll_not_now);
        titleView = (TextView) findViewById(R.id.tv_turnoff_title);
        descView = (TextView) findViewById(R.id.tv_turnoff_desc);
        disableView.setOnClickListener(this);
        notNowLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disable:
                AdPrefs.setLockScreenOn(this, false);
                HashMap<String, String> map = new HashMap<>();
                map.put(DesCipher.decrypt(""), locationInfo.getLocation());
                map.put(DesCipher.decrypt(""), source);
                MobclickAgent.onEvent(this, PrefKeys.LOCK_EXIT_DISABLE_CLICK, map);
                // Result code 2 with an empty intent marks the disable path. The not-now path
                // finishes without setting a result, so a caller started for a result sees
                // RESULT_CANCELED.
                setResult(2, new Intent());
                finish();
                break;
            case R.id.ll_not_now:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_off);
        locationInfo = new LocationInfoBean(this);
        source = getIntent().getStringExtra(DesCipher.decrypt(""));
        initViews(DesCipher.decrypt(""));

        HashMap<String, String> map = new HashMap<>();
        map.put(DesCipher.decrypt(""), locationInfo.getLocation());
        map.put(DesCipher.decrypt(""), source);
        MobclickAgent.onEvent(this, PrefKeys.LOCK_EXIT_SHOW, map);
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
