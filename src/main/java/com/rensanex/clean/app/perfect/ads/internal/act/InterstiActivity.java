package com.rensanex.clean.app.perfect.ads.internal.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.model.AdRenderSimple;
import com.rensanex.clean.app.perfect.ads.internal.manager.AdManager;
import com.rensanex.clean.app.perfect.main.ColdMainActivity;
import com.umeng.analytics.MobclickAgent;

public class InterstiActivity extends Activity implements View.OnClickListener {

    public static final String KEY_AD_ID = DesCipher.decrypt("");
    public static final String KEY_AD_TYPE = DesCipher.decrypt("");
    public static final String KEY_AD_POSITION = DesCipher.decrypt("");
    public static final String KEY_AD_SOURCE = DesCipher.decrypt("");
    private static final String TAG = InterstiActivity.class.getSimpleName();
    private static AdRenderSimple adProvider = null;
    private FrameLayout adContainer;

    private void goToMainActivity() {
        startActivity(new Intent(InterstiActivity.this, ColdMainActivity.class));
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InterstiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setAdProvider(AdRenderSimple adProvider) {
        InterstiActivity.adProvider = adProvider;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (adProvider == null) {
            goToMainActivity();
        } else {
            setContentView(R.layout.activity_interstitial);
            findViewById(R.id.close).setOnClickListener(this);

            View adView = adProvider.getView();
            if (adView == null) {
                goToMainActivity();
                return;
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer = (FrameLayout) findViewById(R.id.ad_container);
            adContainer.addView(adView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adProvider != null) {
            AdManager.release(adProvider.slotType);
        }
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
        // 统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }
}
