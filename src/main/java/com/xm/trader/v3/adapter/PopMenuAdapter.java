/*
 * Shows a list of strings with one TextView row each, inflated from lstv_item_only_txt; getView
 * reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package com.xm.trader.v3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xm.trader.v3.R;

import java.util.ArrayList;

public class PopMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<String> list;
    private ViewHolder viewholder;

    public PopMenuAdapter(Context mContext, ArrayList<String> mlist) {
        this.context = mContext;
        // The field holds the caller's own list object, so changes the caller makes appear once
        // notifyDataSetChanged is called; getCount and getItem read it directly.
        this.list = mlist;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag set below, so the lookup by id runs
        // once per inflated row, not once per bind.
        if (convertView != null) {
            viewholder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.lstv_item_only_txt, null);
            viewholder = new ViewHolder();
            viewholder.popup_item_txt = (TextView) convertView.findViewById(R.id.lstv_item_only_txt);
            convertView.setTag(viewholder);
        }
        viewholder.popup_item_txt.setText(list.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView popup_item_txt;
    }
}
