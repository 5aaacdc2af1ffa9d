/*
 * Renders the groups passed to setJunkGroups as indented rows. Each row's check box writes
 * straight into its node's checked flag, so the tree itself holds the selection. refresh reads
 * those flags back: it posts one JunkEntry per checked child of a checked group, fills the static
 * checkedFlags, stores the clean time and asks JunkCActivity to post its finish event.
 * setJunkGroups must run before the view is created, and refresh assumes at least five groups.
 */
package com.rensanex.clean.app.perfect.junk;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.common.util.FormatUtils;
import com.rensanex.clean.app.perfect.common.util.JunkSizeFormatter;
import com.rensanex.clean.app.perfect.junk.model.BaseJunk;
import com.rensanex.clean.app.perfect.junk.model.JunkEntry;
import com.rensanex.clean.app.perfect.junk.model.JunkGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.junk.model.JunkMergingGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkStats;
import com.rensanex.clean.app.perfect.main.ColdCleanApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

// The scan result: the groups and their rows with check boxes; refresh() cleans what is checked.
public class JCResultFragment extends Fragment {
    // Parts cleaned last time: [0] cache, [1] residual, [2] apk, [3] memory, [4] clipboard
    public static boolean[] checkedFlags;

    /**
     * Shared with the caller rather than copied; the row check boxes change its nodes in place.
     */
    private ArrayList<BaseJunk> junkGroups;

    public JCResultFragment() {
    }

    public void setJunkGroups(ArrayList<BaseJunk> junkGroups, String entrySource) {
        this.junkGroups = junkGroups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jc_result, container, false);
        LinearLayout groupsLayout = (LinearLayout) view.findViewById(R.id.jc_result_groups);
        // With no groups, the page stays empty rather than failing.
        if (junkGroups != null) {
            Context context = getActivity();
            for (BaseJunk group : junkGroups) {
                groupsLayout.addView(createRow(context, group,
                        getString(((JunkStats) group.getData()).titleResId),
                        JunkSizeFormatter.formatJunkSize((JunkMergingGroup) group, "", context), 0));
                // Rows are built from getVisibleChildren, but refresh collects from getChildren.
                // Any child outside the visible list is therefore judged by the checked flag it
                // already has.
                for (BaseJunk child : (List<BaseJunk>) ((JunkGroup) group).getVisibleChildren()) {
                    JunkItem item = (JunkItem) child.getData();
                    // Falls back to the path when the label is null or empty.
                    String title = TextUtils.isEmpty(item.label) ? item.path : item.label;
                    groupsLayout.addView(createRow(context, child, title, FormatUtils.formatSize(context, item.size), 24));
                }
            }
        }
        return view;
    }

    private View createRow(Context context, final BaseJunk junk, String title, String size, int indentDp) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The indent is given in dp and scaled by display density: 24 dp at density 2.0 becomes 48
        // px. Group rows use 0.
        row.setPadding((int) (indentDp * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        TextView titleText = new TextView(context);
        titleText.setText(title);
        // Width 0 with weight 1 gives the title all the space left after the size and the check
        // box.
        row.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sizeText = new TextView(context);
        sizeText.setText(size);
        row.addView(sizeText);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(junk.checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes through to this node only; ticking a group's box does not change its
                // children.
                junk.checked = isChecked;
            }
        });
        row.addView(checkBox);
        return row;
    }

    // The clean: deletes every checked node of the checked groups, then opens the finish screen.
    public void refresh() {
        Context context = ColdCleanApplication.getAppContext();
        List<BaseJunk> checkedNodes = new ArrayList<>();
        // A child counts only when both the child and its group are checked.
        for (BaseJunk group : junkGroups) {
            if (group.checked) {
                for (BaseJunk node : ((JunkGroup) group).getChildren()) {
                    if (node.checked) {
                        checkedNodes.add(node);
                    }
                }
            }
        }
        for (BaseJunk node : checkedNodes) {
            JunkEntry entry = new JunkEntry();
            entry.setJunk(node);
            // Every entry carries the batch total; for example, three checked nodes post three
            // entries, each with batch size 3.
            entry.setBatchSize(checkedNodes.size());
            EventBus.getDefault().post(entry);
        }
        // groups: 0 cache, 1 apk, 2 residual, 3 ad cache (cache part), 4 memory (with the clipboard row)
        checkedFlags = new boolean[]{junkGroups.get(0).checked && junkGroups.get(3).checked, junkGroups.get(2).checked,
                junkGroups.get(1).checked, junkGroups.get(4).checked, junkGroups.get(4).checked};
        // Saves the current time as a long preference before the finish event.
        AppUtils.saveLongPreference(context, System.currentTimeMillis());
        JunkCActivity.postFinishEvent(false);
    }
}
