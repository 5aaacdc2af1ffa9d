/*
 * Main screen: a ViewPager holding a home fragment at index 0 and a settings fragment at index 1,
 * switched by swiping or by tapping one of two tab images. Each switch updates the tabs' selected
 * states and swaps the black and white backgrounds of their container layouts. The same styling is
 * written in both onPageSelected and onClick, so a change to one should be mirrored in the other.
 */
package com.rensanex.clean.app.perfect.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensanex.clean.app.perfect.R;

import java.util.ArrayList;
import java.util.List;

public class ColdMainActivity extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout homeLayout, settingLayout;
    private ImageView homeTab, settingTab;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    private void initViews(double totalStorage) {

        viewPager = (ViewPager) findViewById(R.id.main_viewpager);

        homeTab = (ImageView) findViewById(R.id.main_home);
        homeLayout = (LinearLayout) findViewById(R.id.main_home_l1);
        homeTab.setOnClickListener(this);

        settingTab = (ImageView) findViewById(R.id.setting_pager);
        settingLayout = (LinearLayout) findViewById(R.id.main_home_l2);
        settingTab.setOnClickListener(this);

        // List order fixes the page indexes that onPageSelected and onClick rely on: MainFragment
        // is page 0 and SettingFragment is page 1.
        fragments = new ArrayList<>();

        MainFragment mainFragment = new MainFragment();


        fragments.add(mainFragment);
        fragments.add(new SettingFragment());

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);


        // The page listener is added only after this, so the initial tab selection is set by hand.
        // Page 0 leaves the home tab unselected and the settings tab selected, the same mapping
        // that onPageSelected uses.
        viewPager.setCurrentItem(0);
        homeTab.setSelected(false);
        settingTab.setSelected(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the settings page.
                if (position == 0) {
                    homeTab.setSelected(false);
                    settingTab.setSelected(true);
                    homeLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    settingLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    homeTab.setSelected(true);
                    settingTab.setSelected(false);
                    settingLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    homeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps move the pager and style the tabs directly. When the page actually changes,
        // setCurrentItem also fires onPageSelected, which applies the same styling again.
        switch (v.getId()) {
            case R.id.main_home:
                viewPager.setCurrentItem(0);
                homeTab.setSelected(false);
                settingTab.setSelected(true);
                homeLayout.setBackgroundColor(getResources().getColor(R.color.black));
                settingLayout.setBackgroundColor(getResources().getColor(R.color.white));

                break;
            case R.id.setting_pager:
                viewPager.setCurrentItem(1);
                homeTab.setSelected(true);
                settingTab.setSelected(false);
                settingLayout.setBackgroundColor(getResources().getColor(R.color.black));
                homeLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initViews(1.0);
    }


}
