/*
 * Keeps a list of strings behind a BaseAdapter; callers change it only through add, addAll, remove
 * and removeAll, and each of these calls notifyDataSetChanged when the list changed so the bound
 * view redraws.
 */
package com.xm.trader.v3.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExampleBaseAdapter extends BaseAdapter {

    private static final String TAG = "TopListBaseAdapter";
    private ArrayList<String> dataList = new ArrayList<>();

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id shifts when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public boolean add(String item) {
        boolean rs = false;
        if (dataList.add(item)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }

    public boolean addAll(List<String> items) {
        boolean rs = false;
        // addAll returns false for an empty list, so nothing is redrawn and false is returned.
        if (dataList.addAll(items)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }

    public boolean remove(String item) {
        boolean rs = false;
        // Removes only the first element equal to item; with no match it returns false and nothing
        // is redrawn.
        if (dataList.remove(item)) {
            notifyDataSetChanged();
            rs = true;
        }
        return rs;
    }

    public boolean removeAll() {
        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    public static class ViewHolder {
        public ImageView mImg;
        public TextView mText;
    }
}
