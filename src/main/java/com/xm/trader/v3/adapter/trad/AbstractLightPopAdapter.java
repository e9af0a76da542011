/*
 * Base adapter for a drop-down pop-up list: subclasses fix the item type, and refreshData swaps in
 * the items and the selected index together before redrawing. getView paints each row with the
 * item's toString() and picks the text colour by comparing the row position with mSelectItem.
 */
package com.xm.trader.v3.adapter.trad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xm.trader.v3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹窗列表的基础适配器: 每行显示item的toString(), 选中的行用蓝色文字
 */
public abstract class AbstractLightPopAdapter<T> extends BaseAdapter {

    /**
     * 弹窗中某一项被选中
     */
    public interface IOnItemSelectListener {
        void onItemClick(int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mObjects = new ArrayList<T>();
    /**
     * Starts at 0, so before the first refreshData the first row is the highlighted one; an index
     * outside the list, such as -1, highlights no row.
     */
    protected int mSelectItem = 0;

    public AbstractLightPopAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @param selIndex 当前选中项
     */
    public void refreshData(List<T> objects, int selIndex) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show on the
        // next redraw; a null list makes getCount throw.
        mObjects = objects;
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a recycled convertView keeps its inflated layout and only its text and
        // colour are reset, so both must be set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lstv_item_only_txt, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.lstv_item_only_txt);
        tv.setText(mObjects.get(position).toString());
        tv.setTextColor(mContext.getResources().getColor(
                position == mSelectItem ? R.color.common_blue : R.color.title_bar_color));
        return convertView;
    }
}
