/*
 * Configures the shared BaseFinishActivity screen with the boost finish title, page type 6 and the
 * quick finish event key.
 */
package com.rensanex.clean.app.perfect.common;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.main.BaseFinishActivity;

public class ColdQuickFinishActivity extends BaseFinishActivity {

	@Override
	public int getTitleResId() {
		return R.string.boost_finish_clean;
	}

	@Override
	public int getPageType() {
		return 6;
	}

	@Override
	public String getEventKey() {
		return PrefKeys.EVENT_QUICK_FINISH;
	}

}
