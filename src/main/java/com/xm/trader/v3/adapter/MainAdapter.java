/*
 * Serves the main screen's pages from a caller-supplied fragment list, page i being list element
 * i; the list is kept by reference, so later edits to it change what the adapter reports.
 */
package com.xm.trader.v3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * 首页4个底部标签(资讯, 行情, 跟单, 我的)对应的Fragment
 */
public class MainAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    /**
     * @param viewPager 承载本适配器的ViewPager(页面由底部RadioGroup切换, 这里不需要监听)
     */
    public MainAdapter(FragmentManager fm, ViewPager viewPager, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
