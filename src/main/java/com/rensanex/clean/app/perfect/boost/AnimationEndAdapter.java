/*
 * An empty AnimatorListenerAdapter subclass; every callback keeps its no-op default.
 */
package com.rensanex.clean.app.perfect.boost;

import android.animation.AnimatorListenerAdapter;

public class AnimationEndAdapter extends AnimatorListenerAdapter {
}
