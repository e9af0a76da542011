/*
 * Pages of the order screen pager are prebuilt views, each used as its own page key:
 * instantiateItem adds the view for a position to the container and returns it, destroyItem
 * removes it, and isViewFromObject compares by identity.
 */
package com.xm.trader.v3.adapter.trad;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 下单页的4个标签页(市价单, 挂单, 止损, 闪电下单), 每页是一个已经inflate的View
 */
public class TradDealAdapter extends PagerAdapter {

    private List<View> views;
    private List<String> titles;

    public TradDealAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so this relies on destroyItem having removed it before
        // the pager asks for the same position again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as views, one title per page.
        return titles.get(position);
    }
}
