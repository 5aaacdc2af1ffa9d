/*
 * Fills in BaseFinishActivity with the unlock-clean title, an analytics event key, and a page type
 * read from an int intent extra.
 */
package com.rensanex.clean.app.perfect.lock.unlock;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.main.BaseFinishActivity;

public class UnLockFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleResId() {
        return R.string.finish_unlock_clean;
    }

    @Override
    public int getPageType() {
        // When the extra is missing, the page type defaults to 9.
        return getIntent().getIntExtra(DesCipher.decrypt(""), 9);
    }

    @Override
    public String getEventKey() {
        return PrefKeys.EVENT_UNLOCK_FINISH;
    }
}
