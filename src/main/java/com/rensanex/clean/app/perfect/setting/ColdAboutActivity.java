/*
 * An about screen that shows the version name from AppUtils and closes when its back control is
 * tapped.
 */
package com.rensanex.clean.app.perfect.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.BaseActivity;
import com.rensanex.clean.app.perfect.common.util.AppUtils;

public class ColdAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version)).setText(AppUtils.getVersionName());
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing pops this screen and returns to whichever screen started it.
                finish();
            }
        });
    }
}
