/*
 * SwipeRefreshLayout that also reports an upward pull at the end of the content: it keeps the Y of
 * each touch down and, on touch up, compares it with the release Y. Every event is still passed to
 * the parent class afterwards, so pull-to-refresh keeps working.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 下拉刷新之外加上拉加载: 列表已到底部时再向上拉, 松手后回调 {@link OnLoadMoreListener#onLoadMore()}
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private OnLoadMoreListener onLoadMoreListener;
    private int touchSlop;
    private float downY;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 向上拉过一段距离, 且列表不能再向下滚动
                if (onLoadMoreListener != null && isEnabled() && !isRefreshing()
                        && downY - ev.getY() > touchSlop && !canTargetScrollDown()) {
                    // Example with a slop of 24 px: down at y=800 and up at y=700 gives 100 > 24,
                    // so this fires when no refresh is running and the content cannot scroll
                    // further.
                    onLoadMoreListener.onLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 内容View(不是刷新用的圆形ImageView)能否继续向下滚动
     */
    private boolean canTargetScrollDown() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) {
                // Only the first non-ImageView child is checked, and direction 1 asks if it can
                // scroll toward its end; with no such child the method returns false, so the pull
                // counts.
                return child.canScrollVertically(1);
            }
        }
        return false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
