/*
 * Vertical text block that creates its own two children, the text and a toggle label under it, and
 * collapses text longer than three lines. setText and toggle clicks only record the state and
 * raise a relayout flag; onMeasure then measures the full text, decides whether the toggle is
 * needed and applies the line cap. Per-row state lives in a caller-owned SparseBooleanArray keyed
 * by position, so a reused list row shows the state of the item it now displays.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;

/**
 * 可展开/收起的文本: 超过 {@link #MAX_COLLAPSED_LINES} 行时收起, 下面显示"[展开]/[收起]".
 * 子View由本类自己创建, 布局里只需声明本View
 */
public class ExpandableTextViewSelf extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView mTv;
    private TextView mToggle;
    private boolean mCollapsed = true;
    /**
     * Set by setText and onClick so the next onMeasure redoes the line count; other measure passes
     * skip that work.
     */
    private boolean mRelayout;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextViewSelf(Context context) {
        super(context);
        init();
    }

    public ExpandableTextViewSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextViewSelf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTv = new TextView(getContext());
        mTv.setTextColor(getResources().getColor(R.color.title_bar_color));
        mTv.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(getContext());
        mToggle.setTextColor(getResources().getColor(R.color.common_blue));
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param collapsedStatus 按position记住各条的收起状态(没有记录的为收起)
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // collapsedStatus must not be null here; positions with no entry read as collapsed.
        mCollapsed = collapsedStatus.get(position, true);
        mToggle.setText(mCollapsed ? "[展开]" : "[收起]");
        mRelayout = true;
        mTv.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            // Null only when clicked before any setText; the new state is then kept in this view
            // alone.
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        mToggle.setText(mCollapsed ? "[展开]" : "[收起]");
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先不限行数量出全文的行数
        mToggle.setVisibility(View.GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of three lines or fewer returns with the toggle gone and no line cap.
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggle.setVisibility(View.VISIBLE);
        // Measured again because the line cap and the toggle's visibility changed; expanded text
        // keeps unlimited lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
