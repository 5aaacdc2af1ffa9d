/*
 * Supplies a ViewPager with two fixed pages made from the views passed in at construction. Each
 * page object is the view itself, so a page is added to the container when the pager asks for it
 * and removed when the pager discards it.
 */
package com.rensanex.clean.app.perfect.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LockPagerAdapter extends PagerAdapter {
    private View firstView, secondView;

    public LockPagerAdapter(View firstView, View secondView){
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // The order is swapped: position 0 shows the second constructor view and position 1 the
        // first. Any other position adds nothing and returns null.
        switch (position) {
            case 0:
                container.addView(secondView);
                view = secondView;
                break;
            case 1:
                container.addView(firstView);
                view = firstView;
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
