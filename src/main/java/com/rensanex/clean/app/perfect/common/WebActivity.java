/*
 * Shows a page selected by a string extra. onCreate stores the extra in url, binds the header and
 * WebView, and loadContent compares url with a value from DesCipher.decrypt to load
 * WebLinks.BASE_URL and set the privacy policy title. The back icon finishes the activity, and
 * onPause and onResume make paired MobclickAgent calls with this activity and TAG.
 */
package com.rensanex.clean.app.perfect.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity {
	private static final String TAG = WebActivity.class.getSimpleName();
	private ImageView backButton;
	private TextView titleView;
	private WebView webView;
	private ImageButton settingButton;

	/**
	 * Holds the extra's value, which selects a page rather than being loaded itself. It is null
	 * when the intent lacks the extra.
	 */
	private String url;

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.wb_privacy);
		settingButton = (ImageButton) findViewById(R.id.ib_setting);
		settingButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadContent() {
		// In this branch the page loaded is WebLinks.BASE_URL, not url.
		if (!FormatUtils.isEmpty(url) && url.equals(DesCipher.decrypt(""))) {
			webView.loadUrl(WebLinks.BASE_URL);
			titleView.setText(R.string.Privacy_Policy);

		} else if (!FormatUtils.isEmpty(url) && url.equals(DesCipher.decrypt(""))) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(DesCipher.decrypt(""));
		}

		// bindViews must run before loadContent, which uses webView and titleView.
		bindViews();
		loadContent();
	}

	/**
	 * Keep these calls paired with the ones in onResume, using the same TAG.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.a(this);
		MobclickAgent.b(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.b(this);
		MobclickAgent.a(TAG);
	}

}
