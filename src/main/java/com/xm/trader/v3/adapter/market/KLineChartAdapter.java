/*
 * Feeds the market detail chart pager from a caller-supplied fragment list and labels its tabs
 * from a fixed array of five titles.
 */
package com.xm.trader.v3.adapter.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 行情详情的图表页：分时、日K、周K、月K、分钟。
 * 最后一页的标题"分钟"会被 MarketDetailActivity 换成所选的分钟周期。
 */
public class KLineChartAdapter extends FragmentPagerAdapter {
    private String[] titles = {"分时", "日K", "周K", "月K", "分钟"};
    private List<Fragment> fragments;

    public KLineChartAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the fixed array, not from the fragment list, so position 4 is "分钟" and
        // a list longer than five pages throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }
}
