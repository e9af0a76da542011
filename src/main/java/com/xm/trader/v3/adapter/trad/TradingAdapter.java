/*
 * Reuses MainAdapter unchanged for the simulated trading pager, so page i is element i of the
 * given fragment list; the subclass adds only its own type name.
 */
package com.xm.trader.v3.adapter.trad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.xm.trader.v3.adapter.MainAdapter;

import java.util.ArrayList;

/**
 * 模拟交易页的3个Fragment(持仓, 委托单, 历史), 页面由顶部RadioGroup切换, 同首页的 MainAdapter
 */
public class TradingAdapter extends MainAdapter {

    public TradingAdapter(FragmentManager fm, ViewPager viewPager, ArrayList<Fragment> list) {
        super(fm, viewPager, list);
    }
}
