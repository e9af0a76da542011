/*
 * Serves pager pages from two lists filled side by side by addFragment, so the fragment and the
 * tab title at the same index form one page; getCount follows the fragment list.
 */
package com.xm.trader.v3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页的ViewPager适配器: 每页一个Fragment和它的标题(标签显示的文字)
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds to both lists in one step so they stay the same length; it does not call
     * notifyDataSetChanged, so pages added after the pager has laid out are not seen until a
     * notify.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
        return titles.get(position);
    }
}
