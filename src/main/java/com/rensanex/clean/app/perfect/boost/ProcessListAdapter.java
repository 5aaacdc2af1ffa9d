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
            RunningProcessBean processInfo = (RunningProcessBean) view.getTag();
            processInfo.toClean = !processInfo.toClean;
            if (processInfo.toClean) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new TitledCounter(processInfo.getPackageName()));
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder(processInfo.getPackageName()));
            }
            adapter.notifyDataSetChanged();
            adapter.activity.scanProcesses();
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
    public View getView(int position, View view, ViewGroup arg2) {

        ProcessViewHolder tag =null;

        View ret = view;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(DesCipher.decrypt(""));
            ret = inflater.inflate(R.layout.task_list_item_layout, arg2, false);
            tag = new ProcessViewHolder(this);
            tag.iconView = (ImageView) ret.findViewById(R.id.process_icon);
            tag.checkBox = (TextView) ret.findViewById(R.id.item_cb);
            tag.nameView = (TextView) ret.findViewById(R.id.tv_processname);
            tag.memView = (TextView) ret.findViewById(R.id.tv_mem);
            tag.frontView = ret.findViewById(R.id.front);
            tag.checkContainer = ret.findViewById(R.id.check_layout);
            ret.setTag(tag);
        } else {
            tag = (ProcessViewHolder) view.getTag();
        }

        RunningProcessBean processInfo = getProcess(position);
        tag.frontView.setBackgroundColor(context.getResources().getColor(R.color.backgorund_second_level_color));

        tag.checkContainer.setTag(processInfo);
        tag.checkContainer.setOnClickListener(new ProcessRowClickListener(this));

        tag.checkBox.setBackgroundResource(processInfo.toClean ? R.drawable.checked : R.drawable.unchecked);

        if(processInfo.toClean){
            tag.nameView.setTextColor(context.getResources().getColor(R.color.textgray));
            tag.memView.setTextColor(context.getResources().getColor(R.color.textgray));
        } else {
            tag.nameView.setTextColor(processInfo.getTextColor());
            tag.memView.setTextColor(processInfo.getTextColor());
        }

        if (processInfo.clipboardEntry) {
            tag.nameView.setText(R.string.clipboard);
            tag.memView.setText(SizeFormatter.formatSizeWithUnit(processInfo.clipboardText.length()));
        } else {
            tag.nameView.setText(processInfo.getProcessName());
            tag.memView.setText(processInfo.getSizeText());
        }


        if (processInfo.clipboardEntry) {
            tag.iconView.setImageResource(R.drawable.clipboard);
        } else {
            tag.iconView.setImageDrawable(this.activity.getAppIcon(processInfo.packageName));
        }

        viewCache.put(processInfo, ret);

        ret.setTag(R.string.abc_action_bar_home_description, processInfo);
        return ret;
    }
}
