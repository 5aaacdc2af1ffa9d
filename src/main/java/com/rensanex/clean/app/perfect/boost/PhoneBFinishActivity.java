/*
 * Finish screen for the phone boost flow; it only supplies BaseFinishActivity with its title, page
 * type 3 and the PrefKeys event key.
 */
package com.rensanex.clean.app.perfect.boost;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.rensanex.clean.app.perfect.main.BaseFinishActivity;

public class PhoneBFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.memory_speed;
    }

    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public String getEventKey() {
        return PrefKeys.PHONE_BOOST_FINISH_KEY;
    }
}
