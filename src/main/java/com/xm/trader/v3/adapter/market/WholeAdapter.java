/*
 * Presents market instruments grouped by tag in an expandable list whose current group header
 * stays pinned at the top. Each group is a TagsBean from groupData, and its children are found in
 * childrenData under that same key. getChildView binds each instrument's name, code, latest price
 * and change range, and shows "--" until a quote has arrived. While binding, the adapter keeps sb,
 * a comma-separated list of bound instrument indexes, and map, from index to bean; when a recycled
 * row shows a new instrument, the oldest index leaves both, and getSb and getMap expose them.
 * getHeaderState, configureHeader and the click-status pair answer the
 * PinnedHeaderExpandableListView's calls for the pinned header.
 */
package com.xm.trader.v3.adapter.market;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.model.bean.LoginBean;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.ui.widget.PinnedHeaderExpandableListView;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WholeAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Children are keyed by the group's TagsBean, so every entry of groupData needs a list here:
     * getChild, getChildView and getChildrenCount call get(...).get or size() on the lookup
     * directly.
     */
    private Map<LoginBean.TagsBean, List<MarketBean>> childrenData;
    private List<LoginBean.TagsBean> groupData;
    private Context context;
    private LayoutInflater inflater;
    private PinnedHeaderExpandableListView listView;

    /**
     * Maps an instrument index to its bean for the rows tracked in sb; getChildView adds and
     * evicts entries alongside sb.
     */
    private Map<Integer, MarketBean> map;

    public Map<Integer, MarketBean> getMap() {
        return map;
    }

    /**
     * Holds one index per inflated child view, joined by commas with no leading comma, e.g.
     * "10001,10002".
     */
    private StringBuilder sb = new StringBuilder();

    public StringBuilder getSb() {
        return sb;
    }

    /**
     * 保存group的点击状态
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    public WholeAdapter(Map<LoginBean.TagsBean, List<MarketBean>> childrenData, List<LoginBean.TagsBean> groupData,
                        Context context, PinnedHeaderExpandableListView listView) {
        this.groupData = groupData;
        this.childrenData = childrenData;
        this.context = context;
        this.listView = listView;
        map = new HashMap<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        LoginBean.TagsBean key = groupData.get(groupPosition);
        return childrenData.get(key).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids carry no meaning here: every child and group id is 0, and hasStableIds returns
        // false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        MarketBean marketBean = childrenData.get(groupData.get(groupPosition)).get(childPosition);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = createChildrenView();
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_newest_price);
            holder.tvRange = (TextView) convertView.findViewById(R.id.tv_change_range);
            convertView.setTag(holder);
            // A newly inflated row always appends its index with no duplicate check; only the
            // first entry goes in without a comma.
            sb.append(sb.length() == 0 ? marketBean.getIndex() : "," + marketBean.getIndex());
            // The map keeps the first bean stored for an index and does not overwrite it.
            if (!map.containsKey(marketBean.getIndex())) {
                map.put(marketBean.getIndex(), marketBean);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Wrapping both sb and the index in commas makes this a whole-entry match, so index 1
            // does not match inside "10001".
            if (!("," + sb + ",").contains("," + marketBean.getIndex() + ",")) {
                // The oldest entry is the first index and is deleted with its comma. For example,
                // "10001,10002" becomes "10002,10003".
                sb.append("," + marketBean.getIndex());
                // A comma is present here because an index was just appended: "10001" becomes
                // "10001,10002" and s is "10001".
                String s = sb.substring(0, sb.indexOf(","));
                map.put(marketBean.getIndex(), marketBean);
                map.remove(Integer.parseInt(s));
                // Deletes the oldest index plus its trailing comma, so the entry count stays the
                // same as before the append.
                sb.delete(0, s.length() + 1);
            }
        }
        holder.tvName.setText(marketBean.getMpname());
        holder.tvCode.setText(marketBean.getMpcode());
        // Before a quote has arrived, both fields show "--" on the grey style and default
        // background.
        if (!marketBean.isGetData()) {
            holder.tvPrice.setText("--");
            holder.tvPrice.setTextColor(0xff999999);
            holder.tvRange.setText("--");
            holder.tvRange.setBackgroundResource(R.drawable.shape_change_range_default);
        } else {
            // A newest price of exactly 0 counts as missing and shows "--"; otherwise the price is
            // rounded to the instrument's precision.
            if (marketBean.getNewest_price() != 0) {
                holder.tvPrice.setText(MarketDataUtils.roundByScale(marketBean.getNewest_price(),
                        marketBean.getPrecision()));
            } else {
                holder.tvPrice.setText("--");
            }
            String range = marketBean.getChange_range();
            // The range is compared as text: "0.0%" shows "0.00%" in dark grey, and any other
            // value containing "-" is falling, so the price turns green with the decrease
            // background, while all others are red with the increase background.
            if (!range.equals("0.0%")) {
                holder.tvRange.setText(range);
                holder.tvPrice.setTextColor(range.contains("-") ? 0xff00d04b : 0xffff5e60);
                holder
                        .tvRange
                        .setBackgroundResource(range.contains("-") ? R.drawable.shape_change_range_decrease
                                : R.drawable.shape_change_range_increase);
            } else {
                holder.tvRange.setText("0.00%");
                holder.tvPrice.setTextColor(0xff333333);
                holder.tvRange.setBackgroundResource(R.drawable.shape_change_range_normal);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvCode;
        TextView tvPrice;
        TextView tvRange;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        LoginBean.TagsBean tagsBean = groupData.get(groupPosition);
        return childrenData.get(tagsBean).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View view;
        // Reuses the recycled group row; its arrow and name are rewritten below, so nothing stale
        // stays.
        if (convertView != null) {
            view = convertView;
        } else {
            view = createGroupView();
        }
        ImageView iv = (ImageView) view.findViewById(R.id.iv_indicator_img);
        // The arrow points down for an expanded group and right for a collapsed one.
        if (isExpanded) {
            iv.setImageResource(R.mipmap.market_down);
        } else {
            iv.setImageResource(R.mipmap.market_right);
        }
        TextView text = (TextView) view.findViewById(R.id.tv_parent_name);
        text.setText(groupData.get(groupPosition).getName());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View createChildrenView() {
        // Inflated with a null parent, so any layout parameters on the item's root are not applied
        // from a parent.
        return inflater.inflate(R.layout.market_lv_item, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.layout_market_whole_parent_item, null);
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // 2: header pushed up, 0: header gone, 1: header visible
        final int childCount = getChildrenCount(groupPosition);
        // For example, with 3 children, childPosition 2 gives state 2; a childPosition of -1 with
        // the group collapsed gives 0, and every other case gives 1.
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The pinned header shows only the group name taken from groupData.
        String groupName = this.groupData.get(groupPosition).getName();
        ((TextView) header.findViewById(R.id.tv_parent_name)).setText(groupName);
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // A group whose status was never set reports 0.
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

}
