/*
 * ViewPager that ignores swipes: both touch hooks return false, so touches reach the page content
 * and pages change only through setCurrentItem.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的ViewPager: 只能通过setCurrentItem切换页面
 * (底部标签、K线图页面下的图表需要自己处理拖动)
 */
public class ForbidScrollViewPager extends ViewPager {

    public ForbidScrollViewPager(Context context) {
        super(context);
    }

    public ForbidScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截, 事件交给子View
        return false;
    }

    /**
     * Returning false here too means the pager never consumes touches that no child handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理滑动
        return false;
    }
}
