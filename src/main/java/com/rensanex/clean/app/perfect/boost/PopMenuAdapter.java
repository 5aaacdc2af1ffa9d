/*
 * Builds the text rows of a popup menu. The row count and getItem come from menu.items, but the
 * row text comes from the separate items list cast to TextHolder. Both lists must therefore match
 * by index, and items must be at least as long as menu.items. getView reuses a recycled row
 * through the MenuItemHolder stored in its tag.
 */
package com.rensanex.clean.app.perfect.boost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DesCipher;
import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.common.event.TextHolder;
import com.rensanex.clean.app.perfect.common.view.MenuAdapter;
import com.rensanex.clean.app.perfect.common.view.MenuItemHolder;

import java.util.List;

public class PopMenuAdapter extends BaseAdapter  {
    final MenuAdapter menu;
    private List items;
    private Context context;

    public PopMenuAdapter(MenuAdapter menu, Context mContext, List items) {
        this.menu = menu;
        this.items = items;
        context = mContext;
    }

    @Override
    public int getCount() {
        return menu.items.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MenuItemHolder holder = null;
        // Throws ClassCastException if the element at this index is not a TextHolder.
        TextHolder textHolder = (TextHolder) items.get(position);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(DesCipher.decrypt(""));
            // Inflating with a null parent ignores the layout params on the root of pomenu_item;
            // the list gives the row default ones.
            view = inflater.inflate(R.layout.pomenu_item, null);
            holder = new MenuItemHolder();
            view.setTag(holder);
            holder.textView = (TextView) view.findViewById(R.id.textView);
        } else {
            holder = (MenuItemHolder) view.getTag();
        }

        holder.textView.setText(textHolder.getText());

        return view;
    }
}
