/*
 * Holds the views of one process row, so ProcessListAdapter can rebind a recycled row without
 * repeating findViewById; the adapter fills the fields after inflating.
 */
package com.rensanex.clean.app.perfect.boost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ProcessViewHolder {
    final ProcessListAdapter owner;

    ProcessViewHolder(ProcessListAdapter processListAdapter) {
        owner = processListAdapter;
    }
    ImageView iconView;
    TextView checkBox;
    TextView  nameView;
    TextView memView;
    View frontView;
    View checkContainer;

}
