/*
 * A relative layout that follows a rightward finger drag and reports a finished slide when
 * released past a third of its width. It handles touches only through onTouch, so it reacts only
 * once it is registered as some view's OnTouchListener. The press position stored in downX is the
 * reference for every later move, and the finish listener is optional.
 */
package com.rensanex.clean.app.perfect.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MySildingLayout extends RelativeLayout implements View.OnTouchListener {
    private OnSlidingFinishListener listener;
    private float downX;

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    public MySildingLayout(Context context) {
        super(context);
    }

    public MySildingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySildingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSildingFinishListener(MySildingLayout.OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                // A negative scroll x shifts the content right, so a 150 px drag right scrolls to
                // -150; leftward drags (dx <= 0) pin it at 0.
                scrollTo(dx > 0 ? -dx : 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // getScrollX is negative after a right drag, so on a 900 px wide view this fires
                // only when more than 300 px were dragged; the content snaps back either way.
                if (-getScrollX() > getWidth() / 3 && listener != null) {
                    listener.onSlidingFinish();
                }
                scrollTo(0, 0);
                break;
        }
        // Consuming every event, DOWN included, keeps the later MOVE and UP events coming to this
        // listener.
        return true;
    }
}
