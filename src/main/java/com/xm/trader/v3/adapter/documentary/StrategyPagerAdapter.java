/*
 * Serves the strategy ranking tabs: one pull-to-refresh list per title, each with its own adapter
 * and RankMap of request parameters, all indexed by tab position. Building a page starts its first
 * load. The presenter answers through getRankRequestData, which appends, or getRankRefreshData,
 * which replaces; the first argument of both is the tab index. All pages share this object as
 * their pull listener, so onRefresh and onLoadMore act on FLAG_POSITION_INNER, which the
 * page-selected broadcast ending in 1 keeps current. A filter-change broadcast resets and reloads
 * every tab.
 */
package com.xm.trader.v3.adapter.documentary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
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

public class StrategyPagerAdapter extends PagerAdapter implements RankView, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private static final String TAG = "StrategyPagerAdapter";
    private Context mContext;
    private RankPresenter rankPresenter;
    private BroadcastReceiver filterReceiver, pageReceiver;
    private String[] titles;
    /**
     * The first page's order, "5"; each later page's is one less.
     */
    public static int PAGES = 5;   // 减去页的位置，作为该页的排序参数
    /**
     * The arrays are sized to titles.length in the constructor; slot i stays null until
     * instantiateItem builds tab i.
     */
    private PullLoadMoreRecyclerView[] recyclerView;
    private StrategyRankAdapter[] adapter;
    private RankMap[] rankMap;
    private int FLAG_POSITION_INNER;    // 当前选中子页的位置

    public StrategyPagerAdapter(Context context, int flag_position_inner, String[] titles) {
        mContext = context;
        FLAG_POSITION_INNER = flag_position_inner;
        this.titles = titles;
        rankPresenter = new RankPresenter(StrategyPagerAdapter.this);
        recyclerView = new PullLoadMoreRecyclerView[titles.length];
        adapter = new StrategyRankAdapter[titles.length];
        // Every tab's parameters are reset and refreshed. Each answer goes to getRankRefreshData,
        // which replaces that tab's list.
        App.localBroadcastManager.registerReceiver(filterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 刷新排行榜数据
                for (int i = 0; i < titles.length; i++) {
                    rankMap[i].ResetRankMap();
                    rankPresenter.loadRankRefreshData(i, rankMap[i]);
                }
            }
        }, new IntentFilter("com.xm.trader.v3.ui.activity.filteractivity.rankfilterchange"));

        // Listens for the suffix 1, the one the outer pager sends from its page at position 1.
        App.localBroadcastManager.registerReceiver(pageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra falls back to tab 0.
                FLAG_POSITION_INNER = intent.getIntExtra("FLAG_POSITION_INNER", 0);
                LogUtils.e("FLAG_POSITION_INNER : " + FLAG_POSITION_INNER);
            }
        }, new IntentFilter("com.xm.trader.v3.adapter.onpageselected.flag_position_inner1"));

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
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 设置相应的请求信息
        rankMap[position].setType("3");
        // The order follows the page's position: the first page sends "5", the last "1".
        rankMap[position].setOrderby("" + (PAGES - position));
        // The answer arrives in getRankRequestData with position as its index, and it appends to
        // the adapter[position] created just below.
        rankPresenter.loadRankData(position, rankMap[position]);
        View view = View.inflate(mContext, R.layout.item_listview, null);
        // A fresh adapter each time, so a rebuilt page starts empty and is filled by the load
        // above.
        adapter[position] = new StrategyRankAdapter(mContext);
        recyclerView[position] = (PullLoadMoreRecyclerView) view.findViewById(R.id.rv_rerecyclerview);
        recyclerView[position].setLinearLayout();
        // Every page shares this listener; which tab a pull affects depends on
        // FLAG_POSITION_INNER, not on the list that was pulled.
        recyclerView[position].setOnPullLoadMoreListener(this);
        recyclerView[position].setAdapter(adapter[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void getRankRequestData(int type, RankBean t) {
        LogUtils.e(TAG, "请求或者下拉加载>>getRankRequestData()>>参数>>FLAG_POSITION_INNER = [" + type + "]");
        // A null result leaves the list as it was, but the indicator below is still stopped.
        if (t != null) {
            adapter[type].addAll(t.getData());
        }
        recyclerView[type].setPullLoadMoreCompleted();
    }

    @Override
    public void getRankRefreshData(int type, RankBean t) {
        LogUtils.e(TAG, "刷新返回结果>>getRankRefreshData()>>参数>>FLAG_POSITION_INNER = [" + type + "]");
        if (t != null) {
            // Clearing before adding makes a refresh replace the list instead of appending
            // duplicates.
            adapter[type].removeAll();
            adapter[type].addAll(t.getData());
        }
        recyclerView[type].setPullLoadMoreCompleted();
    }

    @Override
    public void onRefresh() {
        // The current tab's parameters are reset before the refresh; its answer comes back through
        // getRankRefreshData.
        rankMap[FLAG_POSITION_INNER].ResetRankMap();
        rankPresenter.loadRankRefreshData(FLAG_POSITION_INNER, rankMap[FLAG_POSITION_INNER]);
        LogUtils.e("开始刷新>>>onRefresh>>>FLAG_POSITION_INNER : " + FLAG_POSITION_INNER);
        LogUtils.e("开始刷新>>>onRefresh>>>rankMap[FLAG_POSITION_INNER] : " + rankMap[FLAG_POSITION_INNER].toString());
    }

    @Override
    public void onLoadMore() {
        // The page number is held as a string, parsed, raised by one and stored back; "2" becomes
        // "3". The next load then appends that page through getRankRequestData.
        rankMap[FLAG_POSITION_INNER].setPage((Integer.parseInt(rankMap[FLAG_POSITION_INNER].getPage()) + 1) + "");
        rankPresenter.loadRankData(FLAG_POSITION_INNER, rankMap[FLAG_POSITION_INNER]);
        LogUtils.e("请求或者下拉加载>>>onLoadMore>>>FLAG_POSITION_INNER : " + FLAG_POSITION_INNER);
        LogUtils.e("请求或者下拉加载>>>onLoadMore>>>rankMap[FLAG_POSITION_INNER] : " + rankMap[FLAG_POSITION_INNER].toString());
    }
}
