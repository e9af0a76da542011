/*
 * Shows one pull-to-refresh list page per title in a ViewPager, where each page has its own
 * request parameters, list adapter and list view, all held in arrays indexed by page.
 * instantiateItem sets a page's type and order, starts its first load through the single shared
 * RankPresenter and builds its list. The presenter replies through getRankRequestData, which
 * appends rows, or getRankRefreshData, which replaces them, routed by the page index sent with the
 * request. Pull and load-more callbacks act on flagPositionInner, which a local broadcast updates,
 * while a second broadcast resets and reloads every page. release unregisters both receivers.
 */
package com.xm.trader.v3.adapter.documentary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.model.bean.RankMap;
import com.xm.trader.v3.presenter.RankPresenter;
import com.xm.trader.v3.ui.view.RankView;
import com.xm.trader.v3.util.LogUtils;

/**
 * 大师榜顶层viewpage的adapter
 */
public class MasterPagerAdapter extends PagerAdapter implements RankView,
        PullLoadMoreRecyclerView.PullLoadMoreListener {
    private static final String TAG = "MasterPagerAdapter";
    private Context mContext;
    /**
     * Index of the page that pull-to-refresh and load-more callbacks act on. It starts as the
     * constructor's position and is overwritten by pageReceiver.
     */
    private int flagPositionInner;
    private String[] titles;
    /**
     * Base for each page's order value, so the order sent for a page depends on this count and not
     * on titles.length.
     */
    public static int PAGES = 5;
    /**
     * 所有页面共用的presenter
     */
    private RankPresenter rankPresenter;
    /**
     * Kept in fields so release can unregister the same instances.
     */
    private BroadcastReceiver filterReceiver, pageReceiver;
    private MasterRankAdapterNew[] adapter;
    /**
     * 每一页的recyclerview
     */
    private PullLoadMoreRecyclerView[] recyclerView;
    /**
     * 每一页请求参数体
     */
    private RankMap[] rankMap;

    public MasterPagerAdapter(Context context, int position, String[] titles) {
        mContext = context;
        flagPositionInner = position;
        this.titles = titles;
        rankPresenter = new RankPresenter(this);
        recyclerView = new PullLoadMoreRecyclerView[titles.length];
        adapter = new MasterRankAdapterNew[titles.length];
        /**
         * 监听排行筛选条件的变化，所有页面重新刷新
         */
        App.localBroadcastManager.registerReceiver(filterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every page starts over from reset parameters, and the replies come back through
                // getRankRefreshData, which replaces that page's rows.
                for (int i = 0; i < titles.length; i++) {
                    rankMap[i].ResetRankMap();
                    rankPresenter.loadRankRefreshData(i, rankMap[i]);
                }
            }
        }, new IntentFilter("com.xm.trader.v3.ui.activity.filteractivity.rankfilterchange"));
        /**
         * 监听下拉加载和刷新请求的对象（哪一页）
         */
        App.localBroadcastManager.registerReceiver(pageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the extra is missing, page 0 is used.
                flagPositionInner = intent.getIntExtra("FLAG_POSITION_INNER", 0);
            }
        }, new IntentFilter("com.xm.trader.v3.adapter.onpageselected.flag_position_inner0"));

        rankMap = new RankMap[titles.length];
        for (int i = 0; i < titles.length; i++) {
            rankMap[i] = new RankMap.Builder().build();
        }
    }

    /** Unregisters the receivers, once the screen that shows these pages is destroyed. */
    public void release() {
        App.localBroadcastManager.unregisterReceiver(filterReceiver);
        App.localBroadcastManager.unregisterReceiver(pageReceiver);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view is itself the key object returned by instantiateItem, so
        // comparing by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        rankMap[position].setType("2");
        // The order follows the page's position: the first page sends "5", the last "1".
        rankMap[position].setOrderby("" + (PAGES - position));
        Log.e(TAG, "方法名>>instantiateItem()>>参数>>position = [" + position + "]" + "+" + "rankMap[position].getOrderby" + rankMap[position].getOrderby());
        // The page index goes with the request so that the shared presenter's reply can be routed
        // to adapter[position] and recyclerView[position].
        rankPresenter.loadRankData(position, rankMap[position]);
        View view = View.inflate(mContext, R.layout.item_listview, null);
        // Each call creates a new adapter and list for this slot, so a page the pager recreates
        // starts empty and is filled by the load above.
        adapter[position] = new MasterRankAdapterNew(mContext);
        recyclerView[position] = (PullLoadMoreRecyclerView) view.findViewById(R.id.rv_rerecyclerview);
        recyclerView[position].setLinearLayout();
        recyclerView[position].setOnPullLoadMoreListener(this);
        recyclerView[position].setAdapter(adapter[position]);

        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the container; the array slots keep their adapter and list until
        // instantiateItem replaces them.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void getRankRequestData(int FLAG_POSITION_INNER, RankBean rankBean) {
        LogUtils.e(TAG, "请求或者下拉加载>>getRankRequestData()>>参数>>FLAG_POSITION_INNER = [" + FLAG_POSITION_INNER + "]");
        // A null result adds no rows but still ends the loading indicator, so the list does not
        // stay in its loading state.
        if (rankBean != null) adapter[FLAG_POSITION_INNER].addAll(rankBean.getData());
        recyclerView[FLAG_POSITION_INNER].setPullLoadMoreCompleted();
    }

    @Override
    public void getRankRefreshData(int FLAG_POSITION_INNER, RankBean rankBean) {
        LogUtils.e(TAG, "刷新返回结果>>getRankRefreshData()>>参数>>FLAG_POSITION_INNER = [" + FLAG_POSITION_INNER + "]");
        if (rankBean != null) {
            // A refresh replaces the rows: the old ones are cleared before the new data is added.
            adapter[FLAG_POSITION_INNER].removeAll();
            adapter[FLAG_POSITION_INNER].addAll(rankBean.getData());
        }
        recyclerView[FLAG_POSITION_INNER].setPullLoadMoreCompleted();
    }

    @Override
    public void onRefresh() {
        // Resets this page's parameters before reloading, so the refresh asks from the reset state
        // and not from the last page that was loaded.
        rankMap[flagPositionInner].ResetRankMap();
        rankPresenter.loadRankRefreshData(flagPositionInner, rankMap[flagPositionInner]);
        LogUtils.e("开始刷新>>>onRefresh>>>" + "FLAG_POSITION_INNER : " + flagPositionInner);
        LogUtils.e("开始刷新>>>onRefresh>>>" + "rankMap[FLAG_POSITION_INNER] : " + rankMap[flagPositionInner].toString());
    }

    @Override
    public void onLoadMore() {
        // The page number is stored as a string, so it is parsed, incremented and written back,
        // e.g. "1" becomes "2". A non-numeric value throws NumberFormatException.
        rankMap[flagPositionInner].setPage(Integer.parseInt(rankMap[flagPositionInner].getPage()) + 1 + "");
        rankPresenter.loadRankData(flagPositionInner, rankMap[flagPositionInner]);
        LogUtils.e("请求或者下拉加载>>>onLoadMore>>>" + "FLAG_POSITION_INNER : " + flagPositionInner);
        LogUtils.e("请求或者下拉加载>>>onLoadMore>>>" + "rankMap[FLAG_POSITION_INNER] : " + rankMap[flagPositionInner].toString());
    }
}
