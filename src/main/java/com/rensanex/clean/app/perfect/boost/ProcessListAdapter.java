/*
 * Binds running-process entries, plus an optional clipboard entry, to rows of
 * task_list_item_layout for PhoneBActivity. getView fills a ProcessViewHolder, colours the row by
 * selection state and records the row in viewCache. Tapping the check area toggles the bean's
 * toClean flag and posts an EventBus event with the package name: TitledCounter when selected,
 * StringHolder when deselected. It then redraws the list and asks the activity to recompute its
 * selected total.
 */
package com.rensanex.clean.app.perfect.boost;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.bean.RunningProcessBean;
import com.rensanex.clean.app.perfect.common.event.StringHolder;
import com.rensanex.clean.app.perfect.common.event.TitledCounter;
import com.rensanex.clean.app.perfect.common.util.SizeFormatter;

import java.util.List;

public class ProcessListAdapter extends BaseAdapter  {
    /**
     * Maps each bean to the last row bound to it; rows are recycled, so one View can appear under
     * several beans, and entries are never removed here.
     */
    ArrayMap<RunningProcessBean, View> viewCache;
    final PhoneBActivity activity;
    private final Context context;

    final class ProcessRowClickListener implements View.OnClickListener {
        final ProcessListAdapter adapter;

        ProcessRowClickListener(ProcessListAdapter processListAdapter) {
            adapter = processListAdapter;
        }

        @Override
        public final void onClick(View view) {
            // The bean was put on the check container in getView, so the clicked view carries its
            // own row's process.
            RunningProcessBean processInfo = (RunningProcessBean) view.getTag();
            processInfo.toClean = !processInfo.toClean;
            if (processInfo.toClean) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new TitledCounter(processInfo.getPackageName()));
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder(processInfo.getPackageName()));
            }
            // Redrawing refreshes the checkbox image and text colours for the new toClean value.
            adapter.notifyDataSetChanged();
            adapter.activity.updateSelectedTotal();
        }
    }

    private List processes;

    public ProcessListAdapter(PhoneBActivity activity, Context context, List processes) {
        viewCache = new ArrayMap();
        this.activity = activity;
        this.context = context;
        this.processes = processes;
    }

    public RunningProcessBean getProcess(int position) {
        // A null list gives null here and 0 from getCount, so getView is never asked for a row; an
        // out-of-range position throws from List.get.
        if (processes == null) return null;
        return (RunningProcessBean)(processes.get(position));
    }
    @Override
    public int getCount() {
        if (processes == null) return 0;
        return processes.size();
    }

    @Override
    public Object getItem(int position) {
        return getProcess(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ProcessViewHolder holder =null;

        View row = view;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(DesCipher.decrypt(""));
            // Passing parent with false applies the row's layout params without attaching the row
            // to the list.
            row = inflater.inflate(R.layout.task_list_item_layout, parent, false);
            holder = new ProcessViewHolder(this);
            holder.iconView = (ImageView) row.findViewById(R.id.process_icon);
            holder.checkBox = (TextView) row.findViewById(R.id.item_cb);
            holder.nameView = (TextView) row.findViewById(R.id.tv_processname);
            holder.memView = (TextView) row.findViewById(R.id.tv_mem);
            holder.frontView = row.findViewById(R.id.front);
            holder.checkContainer = row.findViewById(R.id.check_layout);
            row.setTag(holder);
        } else {
            holder = (ProcessViewHolder) view.getTag();
        }

        RunningProcessBean processInfo = getProcess(position);
        holder.frontView.setBackgroundColor(context.getResources().getColor(R.color.backgorund_second_level_color));

        holder.checkContainer.setTag(processInfo);
        // A new listener is made on every bind; it reads the bean from the view tag set just
        // above.
        holder.checkContainer.setOnClickListener(new ProcessRowClickListener(this));

        holder.checkBox.setBackgroundResource(processInfo.toClean ? R.drawable.checked : R.drawable.unchecked);

        if(processInfo.toClean){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.textgray));
            holder.memView.setTextColor(context.getResources().getColor(R.color.textgray));
        } else {
            holder.nameView.setTextColor(processInfo.getTextColor());
            holder.memView.setTextColor(processInfo.getTextColor());
        }

        if (processInfo.clipboardEntry) {
            holder.nameView.setText(R.string.clipboard);
            // The clipboard row shows its text length in characters as a size; a 2048-character
            // text is passed as 2048 to formatSizeWithUnit.
            holder.memView.setText(SizeFormatter.formatSizeWithUnit(processInfo.clipboardText.length()));
        } else {
            holder.nameView.setText(processInfo.getProcessName());
            holder.memView.setText(processInfo.getSizeText());
        }


        if (processInfo.clipboardEntry) {
            holder.iconView.setImageResource(R.drawable.clipboard);
        } else {
            holder.iconView.setImageDrawable(this.activity.getAppIcon(processInfo.packageName));
        }

        viewCache.put(processInfo, row);

        // A second, keyed tag holds the bean, so it lives alongside the holder stored in the plain
        // tag.
        row.setTag(R.string.abc_action_bar_home_description, processInfo);
        return row;
    }
}
