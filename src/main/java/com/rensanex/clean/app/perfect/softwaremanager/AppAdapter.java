/*
 * Backs a list view with a list of AppInfo entries, one row per app showing its icon, label and
 * formatted size plus an uninstall text view. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag and reads each entry through getItem. A click on a row's uninstall view
 * records an analytics event and starts an activity whose data URI is a string from
 * DesCipher.decrypt followed by that row's package name. The list is kept by reference, so the
 * owner changes it in place and calls notifyDataSetChanged to refresh the rows.
 */
package com.rensanex.clean.app.perfect.softwaremanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.internal.bean.LocationInfoBean;
import com.rensanex.clean.app.perfect.common.PrefKeys;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppAdapter extends BaseAdapter {

    private Context context;
    public List<AppInfo> apps;
    LayoutInflater inflater = null;
    /**
     * Static, so it is shared by every adapter instance, and each constructor call replaces it
     * with a new empty list.
     */
    public static List<Integer> selectedPositions;

    /**
     * Holds a row's child views so findViewById runs only when a row is first inflated, not on
     * every rebind.
     */
    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView uninstallView;
    }



    /**
     * The caller's list is stored as is, so later changes the caller makes to it show up here
     * after notifyDataSetChanged.
     */
    public AppAdapter(Context context, List<AppInfo> apps) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        selectedPositions = new ArrayList<>();
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null, and getView skips binding when it gets null.
        if (position >= getCount())
            return null;
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id refers to a different app once the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // created and stored as the tag for later reuse.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.listview_software, null);
            holder=new ViewHolder();
            holder.iconView=(ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView=(TextView) convertView.findViewById(R.id.app_name);
            holder.sizeView=(TextView) convertView.findViewById(R.id.app_size);
            holder.uninstallView=(TextView) convertView.findViewById(R.id.riple_uninstall);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }


        final AppInfo appInfo = (AppInfo) getItem(position);
        if (appInfo != null) {
            holder.iconView.setImageDrawable(appInfo.getIcon());
            holder.nameView.setText(appInfo.getLabel());
            if (appInfo.isCanClear()) {
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
            } else {
                holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
            }
        }

        // A new listener is set on every bind because a recycled row must act on the appInfo of
        // its current position, captured here as a final local.
        holder.uninstallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationInfoBean locationInfo = new LocationInfoBean(view.getContext());
                Map<String, String> map = new HashMap<>();
                // The event map has one entry, keyed by a decrypted string, holding the location
                // from LocationInfoBean.
                map.put(DesCipher.decrypt(""), locationInfo.getLocation());
                MobclickAgent.onEvent(view.getContext(), PrefKeys.UNINSTALL_CLICK_EVENT, map);

                Intent intent = new Intent();
                intent.setAction(DesCipher.decrypt(""));
                intent.setAction(DesCipher.decrypt(""));
                intent.addCategory(DesCipher.decrypt(""));
                // The package name is appended to a decrypted prefix and parsed as the intent's
                // data URI.
                intent.setData(Uri.parse(DesCipher.decrypt("") + appInfo.getPackageName()));
                // The activity is started from the adapter's stored context, not from the clicked
                // view's context.
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
