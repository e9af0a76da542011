/*
 * Shows every market grouped by tag in an expandable list with a pinned group header. Group tags
 * and each tag's markets arrive packed into one list and are shared with WholeAdapter. A child
 * click looks up its bean through the tag at that group position. Expanding a group or stopping a
 * scroll resends the adapter's codes and resumes the shared price push, scrolling pauses it, and
 * each scroll callback moves the pinned header to the group of the first visible row.
 */
package com.xm.trader.v3.ui.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.WholeAdapter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.LoginBean;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.MarketDetailActivity;
import com.xm.trader.v3.ui.widget.PinnedHeaderExpandableListView;

import java.util.List;
import java.util.Map;

/**
 * 描述 全部页面
 */
public class WholePage implements ExpandableListView.OnGroupExpandListener, AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener {

    private Context context;
    private List<LoginBean.TagsBean> groupData;
    /**
     * Keyed by the same tag objects that groupData holds, so a group position reaches its children
     * through groupData.get(position).
     */
    private Map<LoginBean.TagsBean, List<MarketBean>> childrenData;
    public View view;
    public PinnedHeaderExpandableListView mListView;
    private WholeAdapter wholeAdapter;
    private PriceConnector priceConnector;

    public WholeAdapter getWholeAdapter() {
        return wholeAdapter;
    }

    //负责更新相关的时候调用
    public void notifyDataSetChanged() {
        wholeAdapter.notifyDataSetChanged();
    }

    /**
     * Expects index 0 to hold the tag list and index 1 the tag-to-markets map; fewer than two
     * entries throws IndexOutOfBoundsException, and the generic casts are unchecked, so wrong
     * element types only fail when they are read.
     */
    public WholePage(List<Object> list, Context context) {
        this.context = context;
        groupData = (List<LoginBean.TagsBean>) list.get(0);
        childrenData = (Map<LoginBean.TagsBean, List<MarketBean>>) list.get(1);
        initView();
        priceConnector = PriceConnector.getInstance();
    }

    // 初始化
    private void initView() {
        // The layout's root is the list itself, so the inflated view is cast directly.
        mListView = (PinnedHeaderExpandableListView) View.inflate(App.context, R.layout.market_whole, null);
        // Inflating with the list as parent but without attaching gives the header its layout
        // params without adding it as a row; the context must be a MainActivity.
        View inflate = ((MainActivity) context).getLayoutInflater().inflate(R.layout.layout_market_whole_parent_item, mListView, false);
        mListView.setHeaderView(inflate);
        wholeAdapter = new WholeAdapter(childrenData, groupData, context, mListView);
        mListView.setAdapter(wholeAdapter);
        mListView.setOnGroupExpandListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnChildClickListener(this);
    }

    // 孩子条目点击事件
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(context, MarketDetailActivity.class);
        Bundle bundle = new Bundle();
        // The bean is found by taking the tag at groupPosition and indexing that tag's list by
        // childPosition.
        bundle.putSerializable(Constant.MARKER, childrenData.get(groupData.get(groupPosition)).get(childPosition));
        intent.putExtras(bundle);
        ((MainActivity) context).startActivityForResult(intent, 0);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // This runs on the UI thread after 100 ms, once the expand animation has finished, so
        // getSb() sees the newly shown rows.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //动画时间过去,再拿数据
                String data = String.format(Constant.json, wholeAdapter.getSb());
                priceConnector.setPushData(true);
                priceConnector.sendJsonToServer(data);
            }
        }, 100);
    }

    //滚动状态改变: 停止时恢复推送, 滚动时暂停推送
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The payload is built on every state change, though only the idle case sends it.
        String data = String.format(Constant.json, wholeAdapter.getSb());
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Pushing resumes before the send, the same order as on group expand.
                priceConnector.setPushData(true);
                priceConnector.sendJsonToServer(data);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                priceConnector.setPushData(false);
                break;
            case SCROLL_STATE_FLING:
                priceConnector.setPushData(false);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The flat index of the first visible row is turned into a packed group and child pair;
        // when that row is a group header, the child part is -1.
        long packedPos = mListView.getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
        int childPosition = ExpandableListView.getPackedPositionChild(packedPos);
        //根据首个可见项更新悬浮的分组头
        mListView.configureHeaderView(groupPosition, childPosition);
    }
}
