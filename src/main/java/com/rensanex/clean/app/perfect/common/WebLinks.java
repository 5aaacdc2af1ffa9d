/*
 * String constants for web pages and contact details, each taken from DesCipher.decrypt at class
 * initialization. PRIVACY_URL, TERMS_URL and ABOUT_URL are aliases of BASE_URL, which WebActivity
 * loads.
 */
package com.rensanex.clean.app.perfect.common;

import com.DesCipher;

public class WebLinks {
	public static final String BASE_URL = DesCipher.decrypt("");

	/**
	 * These aliases copy BASE_URL when the class initializes, so changing BASE_URL changes all
	 * three.
	 */
	public static final String PRIVACY_URL = BASE_URL;

	public static final String TERMS_URL = BASE_URL;

	public static final String ABOUT_URL = BASE_URL;

	public static final String LINK_E = DesCipher.decrypt("");

	public static final String LINK_F = DesCipher.decrypt("");

	public static final String LINK_G = DesCipher.decrypt("");

	public static final String TRACKING_ID = DesCipher.decrypt("");

	public static final String FEEDBACK_EMAIL = DesCipher.decrypt("");

	public static final String DEFAULT_URL = DesCipher.decrypt("");

	public static final String SECOND_REGION_URL = DesCipher.decrypt("");

	public static final String THIRD_REGION_URL = DesCipher.decrypt("");

	public static final String FOURTH_REGION_URL = DesCipher.decrypt("");

}
