/*
 * Tab strip for a ViewPager: it builds one equally weighted TextView per adapter page, and a click
 * on a tab selects that page. A PageListener on the pager writes the current position and scroll
 * offset into shared fields and invalidates; onDraw reads them to draw an indicator under the
 * current tab that slides toward the next one. Call setViewPager after the pager has an adapter,
 * and notifyDataSetChanged again when page count or titles change.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;

/**
 * ViewPager的标签指示器: 标签是TextView(标题来自adapter.getPageTitle), 平分宽度;
 * 当前标签下画一条指示线, 随页面滑动移动; 点击标签切换到对应页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private final PageListener pageListener = new PageListener();

    private int currentPosition = 0;
    /**
     * Fraction 0 to 1 of the scroll from currentPosition toward the next page; 0 puts the
     * indicator exactly under currentPosition.
     */
    private float currentPositionOffset = 0f;

    private Paint indicatorPaint;
    private int indicatorHeight;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab container to the strip's width so weighted tabs split
        // it; setWillNotDraw(false) is needed or onDraw, which paints the indicator, is skipped.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabTextColor = ContextCompat.getColor(context, R.color.title_bar_color);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_blue));
    }

    /**
     * 关联ViewPager(需已设置adapter), 按adapter的标题生成标签
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // 用add而不是set, 不覆盖调用者自己加的监听
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Removes and rebuilds every tab; the pager's adapter must be set, or getAdapter() returns
        // null and this throws.
        int tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, pager.getAdapter().getPageTitle(i));
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextColor(tabTextColor);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each click selects its own page; the page
                // listener then moves the indicator.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 gives each tab an equal share, e.g. 3 tabs on a 900 px strip are
        // 300 px each.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * @param textSizePx 标签文字大小, 单位px
     */
    public void setTextSize(int textSizePx) {
        // Stored so tabs rebuilt later by notifyDataSetChanged use this size too; existing tabs
        // are updated in the loop.
        this.tabTextSize = textSizePx;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }
        }
    }

    /**
     * 标签的容器, 子View依次为各页的TextView标签
     */
    public LinearLayout getTabContainer() {
        return tabsContainer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty strip or the layout editor draws no indicator; currentTab can still be null if
        // the position is past the last tab.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        // 当前标签下的指示线, 滑动时向下一个标签插值
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Interpolated only when a next tab exists. Example: offset 0.25, current tab 0..100, next
        // tab 100..200 gives left 25 and right 125.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            // Called repeatedly during a swipe; position is the page on the left and
            // positionOffset how far the next one has moved in.
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Offset reset so a selection by tab click or setCurrentItem snaps the indicator fully
            // under the new tab.
            currentPositionOffset = 0f;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
