/*
 * Runs on the main looper and turns each scan message into UI state on JunkCActivity. what 1 sets
 * the running total, path messages go to the scan fragment, and what 6 switches to the result
 * page. Item messages become nodes in one of the five groups, and every added item also raises
 * totalJunkSize and refreshes its text.
 */
package com.rensanex.clean.app.perfect.junk;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.junk.model.BaseJunk;
import com.rensanex.clean.app.perfect.junk.model.JunkFileGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkItem;
import com.rensanex.clean.app.perfect.junk.model.JunkMergingGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkPhotoGroup;
import com.rensanex.clean.app.perfect.junk.model.JunkLeaf;

// Files the scan results of JunkCActivity into its five groups, on the main looper.
class ScanHandler extends Handler {
    private final JunkCActivity activity;

    ScanHandler(JunkCActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Item codes map to group indexes: 2 and 16 to 0, 3 to 1, 8 to 2, 4 and 12 to 3, and 7 to
        // 4. Unknown codes are ignored.
        switch (msg.what) {
            case 1:
                activity.totalJunkSize = (Long) msg.obj;
                activity.updateTotalSizeText();
                break;
            case 2:
            case 16:
                addItem(0, (JunkItem) msg.obj);
                break;
            case 3:
                addItem(1, (JunkItem) msg.obj);
                break;
            case 8:
                addItem(2, (JunkItem) msg.obj);
                break;
            case 4:
            case 12:
                addItem(3, (JunkItem) msg.obj);
                break;
            case 7:
                addItem(4, (JunkItem) msg.obj);
                break;
            case 5:
                Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.content);
                // Path messages that arrive after the result page has replaced the scan fragment
                // are dropped.
                if (fragment instanceof JCScanFragment) {
                    ((JCScanFragment) fragment).showPath((String) msg.obj);
                }
                break;
            case 6:
                activity.showResultFragment();
                break;
            default:
                break;
        }
    }

    private void addItem(int index, JunkItem item) {
        JunkMergingGroup group = (JunkMergingGroup) activity.junkGroups.get(index);
        // Type 4 items take their initial checked state from selected; all other types take it
        // from checkable.
        boolean checked = item.type == 4 ? item.selected : item.checkable;
        // Type 2 with category 0 or 1 becomes a photo group. Only category 1 gets one child per
        // running process.
        if (item.type == 2 && (item.category == 0 || item.category == 1)) {
            JunkPhotoGroup photoGroup = new JunkPhotoGroup();
            photoGroup.setData(item);
            photoGroup.checked = checked;
            if (item.category == 1 && item.runningProcesses != null) {
                for (RunningProcessBean bean : item.runningProcesses) {
                    photoGroup.addPhoto(JunkCActivity.createProcessJunk(bean));
                }
            }
            group.addGroup(photoGroup);
        } else {
            BaseJunk node;
            // Type 5 becomes a file group seeded with the item's name; anything else becomes a
            // leaf.
            if (item.type == 5) {
                JunkFileGroup fileGroup = new JunkFileGroup();
                fileGroup.getEntries().add(item.name);
                node = fileGroup;
            } else {
                node = new JunkLeaf();
            }
            node.setData(item);
            node.checked = checked;
            group.addChild(node);
        }
        // The total grows by every item's size, whether or not the item is checked.
        activity.totalJunkSize += item.size;
        activity.updateTotalSizeText();
    }
}
