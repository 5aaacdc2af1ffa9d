/*
 * A home-screen fragment with three tiles that open the junk-cleaning, phone-boost and app-manager
 * screens. onCreateView inflates the layout and registers this fragment as the click listener of
 * each tile. onClick then routes by view id to the matching activity.
 */
package com.rensanex.clean.app.perfect.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.boost.PhoneBActivity;
import com.rensanex.clean.app.perfect.junk.JunkCActivity;
import com.rensanex.clean.app.perfect.softwaremanager.ColdAppManagerActivity;

public class MainFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        view.findViewById(R.id.home_junk_clean).setOnClickListener(this);
        view.findViewById(R.id.home_phone_boost).setOnClickListener(this);
        view.findViewById(R.id.home_app_manager).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A switch on R.id values works only while the ids are compile-time constants, as they are
        // in an application module; any id not listed is ignored.
        switch (v.getId()) {
            case R.id.home_junk_clean:
                startActivity(new Intent(getContext(), JunkCActivity.class));
                break;
            case R.id.home_phone_boost:
                startActivity(new Intent(getContext(), PhoneBActivity.class));
                break;
            case R.id.home_app_manager:
                startActivity(new Intent(getContext(), ColdAppManagerActivity.class));
                break;
        }
    }
}
