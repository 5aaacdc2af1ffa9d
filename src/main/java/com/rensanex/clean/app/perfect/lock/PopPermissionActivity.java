/*
 * Shows a permission hint screen that closes when its apply view is tapped. Page start and end are
 * reported to the analytics agent from onResume and onPause.
 */
package com.rensanex.clean.app.perfect.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.umeng.analytics.MobclickAgent;

public class PopPermissionActivity extends Activity {
    private static final String TAG = PopPermissionActivity.class.getSimpleName();

    private TextView applyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_permission);
        // The view with this id is cast to TextView, so the layout must declare it as a TextView
        // or a subclass, or the cast throws at creation.
        applyView = (TextView) findViewById(R.id.ll_apply);
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
