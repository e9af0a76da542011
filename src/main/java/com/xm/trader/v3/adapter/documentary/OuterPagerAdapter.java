/*
 * Builds a three-page outer pager. Pages 0 and 1 each hold a nested tabbed pager of ranking lists,
 * one backed by MasterPagerAdapter and one by StrategyPagerAdapter. Page 2 holds a pull-to-refresh
 * list of the user's subscriptions. The adapter is also the view for MySubscribePresenter. A pull
 * on page 2, or a local broadcast saying the subscribe list changed, asks the presenter to reload,
 * and the presenter answers through getSubscriberData, which redraws the list. On the nested
 * pagers, each tab change is re-broadcast with the outer position appended to the action, so that
 * page's inner adapter learns which tab is active. Receivers stay registered until release is
 * called.
 */
package com.xm.trader.v3.adapter.documentary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.view.ViewGroup;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.presenter.MySubscribePresenter;
import com.xm.trader.v3.ui.view.MySubscriberView;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;

public class OuterPagerAdapter extends PagerAdapter implements MySubscriberView, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private static final String TAG = "TestPagerAdapter";
    /**
     * Fixed at three; instantiateItem only builds views for positions 0, 1 and 2.
     */
    public static final int PAGE_OF_COUNT = 3;
    private Context mContext;
    private MySubscribePresenter mySubscribePresenter;
    /**
     * Shared by both nested pagers; its length sets their tab count and their offscreen page
     * limit.
     */
    private String[] titles = new String[]{"推荐", "人气榜", "净值榜", "胜率榜", "收益榜"};
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private MySubscribeAdapter mRecyclerViewAdapter;
    /**
     * Starts at 0 and is handed to each new MasterPagerAdapter, then raised by one, so the first
     * instance gets 0 and a second one made later gets 1.
     */
    private int FLAG_POSITION;
    /**
     * Same counting as FLAG_POSITION, but for each new StrategyPagerAdapter.
     */
    private int FLAG_POSITION_INNER;
    private BroadcastReceiver subscribeReceiver;
    private MasterPagerAdapter masterPagerAdapter;
    private StrategyPagerAdapter strategyPagerAdapter;

    public OuterPagerAdapter(Context context) {
        mContext = context;
        mySubscribePresenter = new MySubscribePresenter(this);

        // The receiver is stored in a field while it is registered, so release can unregister the
        // same instance. The reload result comes back through getSubscriberData.
        App.localBroadcastManager.registerReceiver(subscribeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mySubscribePresenter.loadMySubscriberData();
            }
        }, new IntentFilter("com.xm.trader.v3.adapter.subscribelistchanged"));
    }

    /** Unregisters its receivers and those of the pages it made, once the screen is destroyed. */
    public void release() {
        App.localBroadcastManager.unregisterReceiver(subscribeReceiver);
        if (masterPagerAdapter != null) {
            // Each inner adapter registers receivers of its own, so they must be released here as
            // well.
            masterPagerAdapter.release();
        }
        if (strategyPagerAdapter != null) {
            strategyPagerAdapter.release();
        }
    }

    @Override
    public int getCount() {
        return PAGE_OF_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        switch (position) {
            case 0:
                view = View.inflate(mContext, R.layout.item_viewpager, null);
                mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.top_list_indicator);
                mViewPager = (ViewPager) view.findViewById(R.id.top_list_viewPager);
                // Kept in a field so release can reach it; building page 0 again replaces it.
                masterPagerAdapter = new MasterPagerAdapter(mContext, FLAG_POSITION, titles);
                FLAG_POSITION++;
                mViewPager.setAdapter(masterPagerAdapter);
                // An offscreen limit equal to the tab count, five here, keeps every inner page
                // alive. Each inner page's instantiateItem, and the first load it starts,
                // therefore runs once rather than again on every swipe back.
                mViewPager.setOffscreenPageLimit(titles.length);
                mPagerSlidingTabStrip.setViewPager(mViewPager);
                mPagerSlidingTabStrip.setTextSize((int) CommonUtils.getDimens(R.dimen.tab_text));
                break;
            case 1:
                // 策略排行榜
                view = View.inflate(mContext, R.layout.item_viewpager, null);
                mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.top_list_indicator);
                mViewPager = (ViewPager) view.findViewById(R.id.top_list_viewPager);
                // Assigned inline so release can find it; building page 1 again replaces it.
                mViewPager.setAdapter(strategyPagerAdapter = new StrategyPagerAdapter(mContext, FLAG_POSITION_INNER, titles));
                FLAG_POSITION_INNER++;
                mViewPager.setOffscreenPageLimit(titles.length);
                mPagerSlidingTabStrip.setViewPager(mViewPager);
                mPagerSlidingTabStrip.setTextSize((int) CommonUtils.getDimens(R.dimen.tab_text));
                break;
            case 2:
                view = View.inflate(mContext, R.layout.item_listview, null);
                mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.rv_rerecyclerview);
                mPullLoadMoreRecyclerView.setLinearLayout();
                mPullLoadMoreRecyclerView.setDividerDrawable(new ColorDrawable(Color.GRAY));
                mPullLoadMoreRecyclerView.setDividerPadding(1);
                // Kept in a field so getSubscriberData can notify it once the presenter has loaded
                // data.
                mRecyclerViewAdapter = new MySubscribeAdapter(mContext);
                mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
                LogUtils.e("instantiateItem()>>>mPullLoadMoreRecyclerView == null>>>", (mPullLoadMoreRecyclerView == null) + "");
                mPullLoadMoreRecyclerView.setPullRefreshEnable(true);
                // A pull gesture calls onRefresh; load-more is switched off below, which is why
                // onLoadMore is empty.
                mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
                // 添加分割线
                mPullLoadMoreRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(App.context, DividerItemDecoration.VERTICAL));
                mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
                break;
            default:
                break;
        }

        // 添加Tab切换监听器
        final int outer = position;
        // Page 2 has no inner pager. Without this check, the listener would be added to whichever
        // inner pager page 0 or 1 last stored in mViewPager.
        if (outer != 2) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager adapter of this outer page (0 MasterPagerAdapter, 1 StrategyPagerAdapter)
                // picks this up and uses the index as the tab that refresh and load-more act on.
                App.localBroadcastManager.sendBroadcast(new Intent("com.xm.trader.v3.adapter.onpageselected.flag_position_inner" + outer).putExtra("FLAG_POSITION_INNER", position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        }
        // The view itself is returned as the key, which is why isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void getSubscriberData() {
        // The presenter can answer before page 2 exists, for example after a subscribe-list
        // broadcast; in that case there is nothing to redraw yet.
        if (mRecyclerViewAdapter == null || mPullLoadMoreRecyclerView == null) {
            return;
        }
        mRecyclerViewAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator that onRefresh started.
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onRefresh() {
        mySubscribePresenter.loadMySubscriberData();
    }

    @Override
    public void onLoadMore() {

    }
}
