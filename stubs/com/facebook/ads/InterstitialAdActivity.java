// Stand-in for the Facebook Audience Network SDK: the interstitial screen type (the stand-in never opens it).
package com.facebook.ads;

import android.app.Activity;

public class InterstitialAdActivity extends Activity {
}
