package com.xm.trader.v3.adapter.trad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * 模拟交易页的3个Fragment(持仓, 委托单, 历史)
 */
public class TradingAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> list;

    /**
     * @param viewPager 承载本适配器的ViewPager(页面由顶部RadioGroup切换, 这里不需要监听)
     */
    public TradingAdapter(FragmentManager fm, ViewPager viewPager, ArrayList<Fragment> list) {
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
