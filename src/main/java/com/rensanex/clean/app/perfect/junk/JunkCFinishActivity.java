/*
 * Supplies BaseFinishActivity with the junk-clean title, page type 4 and the junk-clean finish
 * event key.
 */
package com.rensanex.clean.app.perfect.junk;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.main.BaseFinishActivity;

public class JunkCFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getPageType() {
        return 4;
    }

    @Override
    public String getEventKey() {
        return PrefKeys.JUNK_CLEAN_FINISH_KEY;
    }
}
