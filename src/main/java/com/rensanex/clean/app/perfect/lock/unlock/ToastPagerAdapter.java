/*
 * Supplies a three-page pager whose middle page shows one rotating clean-up tip and passes taps on
 * it to a TipClickListener, while the two outer pages are plain slide views. Each instantiateItem
 * call inflates both kinds of view, advances the shared tip counter, adds the view for the
 * requested position to the container and returns that view as the page's key object, which
 * isViewFromObject then matches by identity.
 */
package com.rensanex.clean.app.perfect.lock.unlock;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;

public class ToastPagerAdapter extends PagerAdapter {
    public interface TipClickListener{
        void onTipClick();
    }

    private TipClickListener listener;
    private Context context;
    /**
     * Static, so the tip rotation carries on across adapter instances; it stays within 0..2
     * because it is reset on reaching 3.
     */
    private static int tipIndex=0;
    private String[] tips;

    public ToastPagerAdapter(Context context,TipClickListener listener) {
        this.context = context;
        this.listener=listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View slideView = LayoutInflater.from(context).inflate(R.layout.unlock_toast_slind_viewpager, null);
        View tipView=LayoutInflater.from(context).inflate(R.layout.unlock_clean_tip_view, null);
        tips=context.getResources().getStringArray(R.array.unlock_clean_tip);
        TextView tipContent=(TextView)tipView.findViewById(R.id.tv_tip_content);
        // Cycle through the three tips on each instantiation
        if(tipIndex==3)tipIndex=0;
        // With the counter at 0, 1 and 2, tips 0, 1 and 2 are shown; it then reaches 3, is reset
        // and tip 0 comes next. It advances on every page created, not only on the tip page.
        tipContent.setText(tips[(tipIndex++)%3]);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTipClick();
            }
        });
        switch (position) {
            case 0:
                container.addView(slideView);
                return slideView;
            case 1:
                container.addView(tipView);
                return tipView;
            case 2:
                container.addView(slideView);
                return slideView;
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
