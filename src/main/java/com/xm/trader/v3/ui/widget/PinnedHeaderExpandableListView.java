/*
 * ExpandableListView that draws a caller-supplied header view pinned over its top rows. After each
 * layout the first visible row is split into group and child and passed to configureHeaderView,
 * which asks the HeaderAdapter for a state, has it fill the header and positions it; dispatchDraw
 * then draws it above the rows. A gesture that starts on the drawn header is consumed here, and a
 * tap toggles that group and reports the new status through setGroupClickStatus.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组头悬浮在顶部的ExpandableListView. 头部View由 {@link #setHeaderView(View)} 给出,
 * 内容和状态由实现了 {@link HeaderAdapter} 的adapter决定; 点击悬浮的头部展开/收起该组
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /** 头部不显示 */
    public static final int PINNED_HEADER_GONE = 0;
    /** 头部显示在顶部 */
    public static final int PINNED_HEADER_VISIBLE = 1;
    /** 头部被下一组推上去 */
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private HeaderAdapter mAdapter;
    /**
     * True from a down on the header until the matching up or cancel, so the rest of that gesture
     * never reaches the list.
     */
    private boolean mDownOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must also implement HeaderAdapter; any other adapter makes this cast throw
        // ClassCastException.
        mAdapter = (HeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child of this list, so it is measured here and laid out in
            // onLayout and configureHeaderView by hand.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            // The flat first visible position is packed into group and child; child is -1 when
            // that row is the group row itself.
            long packedPos = getExpandableListPosition(getFirstVisiblePosition());
            configureHeaderView(getPackedPositionGroup(packedPos), getPackedPositionChild(packedPos));
        }
    }

    /**
     * 按首个可见项(组, 子项; 子项为-1表示是组本身)更新悬浮头部
     */
    public void configureHeaderView(int groupPosition, int childPosition) {
        // No header, no adapter or a negative group, such as when no group maps to the first row,
        // returns early and leaves the previous visibility in place.
        if (mHeaderView == null || mAdapter == null || groupPosition < 0) {
            return;
        }
        int state = mAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case PINNED_HEADER_VISIBLE:
                // 255 is full opacity; the header is moved back to the top only when an earlier
                // push-up left it offset.
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                // 组的最后一项正在移出顶部, 头部随它的底边上移
                View firstView = getChildAt(0);
                int bottom = firstView != null ? firstView.getBottom() : mHeaderHeight;
                int y;
                int alpha;
                if (bottom < mHeaderHeight) {
                    // Example: a 60 px header over a first row whose bottom is at 30 gives y = -30
                    // and alpha = 255 * 30 / 60 = 127 in integer math, so the header is half
                    // pushed out and half faded.
                    y = bottom - mHeaderHeight;
                    alpha = 255 * (mHeaderHeight + y) / mHeaderHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderVisible) {
            // Uses the header's current top and bottom, so after a push-up only the part still on
            // screen can be hit.
            boolean onHeader = ev.getX() <= mHeaderWidth && ev.getY() >= mHeaderView.getTop()
                    && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (onHeader) {
                        mDownOnHeader = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDownOnHeader) {
                        mDownOnHeader = false;
                        if (onHeader) {
                            toggleHeaderGroup();
                        }
                        // An up that ends a header gesture is consumed even when the finger moved
                        // off; only an up still on the header toggles.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownOnHeader) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownOnHeader = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 点击悬浮头部: 展开的组收起(并滚到该组), 收起的组展开
     */
    private void toggleHeaderGroup() {
        long packedPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packedPos);
        if (groupPosition < 0) {
            return;
        }
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 0);
            // After collapsing, the group row is selected so the list scrolls to bring it to the
            // top.
            setSelectedGroup(groupPosition);
        } else {
            expandGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 1);
        }
    }

    /**
     * getHeaderState must return one of the PINNED_HEADER_ values; with any other value
     * configureHeaderView only redraws and keeps the previous visibility.
     */
    public interface HeaderAdapter {
        /**
         * @return 0 不显示, 1 显示在顶部, 2 被推上去
         */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha is 255 except while pushed up, when it drops toward 0 as the header leaves.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Called with 0 after a collapse and 1 after an expand from a header tap.
         */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }
}
