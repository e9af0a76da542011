/*
 * Shows four information pages in a swipeable pager with a tab strip above it. When the base
 * fragment calls initView, setViewPager builds a FragmentAdapter on the child fragment manager and
 * adds the four pages in a fixed order, titled from the news_titles array. It then hands the
 * adapter to the pager and links the tab strip to that pager.
 */
package com.xm.trader.v3.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.FragmentAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.ui.fragment.information.CalendarFragment;
import com.xm.trader.v3.ui.fragment.information.LiveFragment;
import com.xm.trader.v3.ui.fragment.information.NewsFragment;
import com.xm.trader.v3.ui.fragment.information.TransactionBroadcasteFragment;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

/**
 * 实时资讯/新闻信息
 */

public class InformationFragment extends BaseFragment {

    @BindView(R.id.market_indicator)
    PagerSlidingTabStrip slidingTabStrip;

    @BindView(R.id.news_vp)
    ViewPager newsVp;

    private FragmentAdapter adapter;

    @Override
    public BasePresenter getBasePresenter() {
        // The fragment has no presenter of its own, so it returns null.
        return null;
    }

    @Override
    protected void initView() {
        setViewPager();
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_information,null);
    }

    /**
     * 设置ViewPager并关联指示器
     */
    private void setViewPager() {
        // The array must have at least four entries, because titles[0] to titles[3] are read
        // below; a shorter array throws ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(R.array.news_titles);
        // The child fragment manager ties the pages to this fragment instead of to the activity's
        // fragment manager.
        adapter = new FragmentAdapter(getChildFragmentManager());

        TransactionBroadcasteFragment transactionBroadcasteFragment = new TransactionBroadcasteFragment();
        LiveFragment liveFragment = new LiveFragment();
        NewsFragment newsFragment = new NewsFragment();
        CalendarFragment calendarFragment = new CalendarFragment();

        adapter.addFragment(transactionBroadcasteFragment,titles[0]);
        adapter.addFragment(liveFragment,titles[1]);
        adapter.addFragment(newsFragment,titles[2]);
        adapter.addFragment(calendarFragment,titles[3]);
        newsVp.setAdapter(adapter);
        // A limit equal to the number of titles keeps every page alive once it is created, so
        // swiping back does not rebuild it. The limit follows the array length, not the count of
        // fragments added above.
        newsVp.setOffscreenPageLimit(titles.length);
        slidingTabStrip.setViewPager(newsVp);
    }


}
