/*
 * Builds one title-and-size row per group and keeps the size views in sizeTexts, in the same order
 * as junkGroups. ScanHandler calls showPath for each path message. Each call sets the current path
 * and re-formats every group size from the live group objects, so the totals grow as the groups
 * fill.
 */
package com.rensanex.clean.app.perfect.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.util.JunkSizeFormatter;
import com.rensanex.clean.app.perfect.junk.model.BaseJunk;
import com.rensanex.clean.app.perfect.junk.model.JunkMergingGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkStats;

import java.util.ArrayList;

// The page shown while scanning: the path being scanned and the running size of each group.
public class JCScanFragment extends Fragment {
    private ArrayList<BaseJunk> junkGroups;
    private TextView pathText;
    /**
     * Index i in this list matches index i in junkGroups.
     */
    private final ArrayList<TextView> sizeTexts = new ArrayList<>();

    public JCScanFragment() {
    }

    public void setJunkGroups(ArrayList<BaseJunk> junkGroups) {
        this.junkGroups = junkGroups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jc_scan, container, false);
        pathText = (TextView) view.findViewById(R.id.jc_scan_path);
        LinearLayout groupsLayout = (LinearLayout) view.findViewById(R.id.jc_scan_groups);
        // Cleared so that a recreated view does not keep text views from the old layout.
        sizeTexts.clear();
        if (junkGroups != null) {
            for (BaseJunk group : junkGroups) {
                LinearLayout row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                TextView titleText = new TextView(getActivity());
                titleText.setText(getString(((JunkStats) group.getData()).titleResId));
                row.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView sizeText = new TextView(getActivity());
                row.addView(sizeText);
                sizeTexts.add(sizeText);
                groupsLayout.addView(row);
            }
        }
        updateSizes();
        return view;
    }

    public void showPath(String path) {
        // A call made before onCreateView skips the path text.
        if (pathText != null) {
            pathText.setText(path);
        }
        updateSizes();
    }

    private void updateSizes() {
        // Skipped while detached, because the formatter needs the activity as its context.
        if (junkGroups == null || getActivity() == null) {
            return;
        }
        // Bounded by both lists, so groups added after the view was built get no size text.
        for (int i = 0; i < sizeTexts.size() && i < junkGroups.size(); i++) {
            sizeTexts.get(i).setText(JunkSizeFormatter.formatJunkSize((JunkMergingGroup) junkGroups.get(i), "", getActivity()));
        }
    }
}
