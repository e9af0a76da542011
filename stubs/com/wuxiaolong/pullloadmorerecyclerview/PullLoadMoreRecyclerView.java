/*
 * Stand-in for PullLoadMoreRecyclerView (com.wuxiaolong.pullloadmorerecyclerview), which no registry
 * serves: only what the app calls. A vertical LinearLayout (so setDividerDrawable/setDividerPadding are
 * LinearLayout's) holding a SwipeRefreshLayout with the RecyclerView, and a "loading" footer line.
 * Pulling down calls onRefresh (when pull refresh is enabled); scrolling down to the last item calls
 * onLoadMore (when push refresh, i.e. load-more, is enabled) and shows the footer. Neither fires again
 * until setPullLoadMoreCompleted.
 */
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipe;
    private final RecyclerView recyclerView;
    private final TextView footer;
    private PullLoadMoreListener listener;
    private boolean pushRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final SwipeRefreshLayout.OnRefreshListener refresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (refreshing || loadingMore) {
                swipe.setRefreshing(refreshing);
                return;
            }
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
    };

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        swipe = new SwipeRefreshLayout(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                boolean handled = super.dispatchTouchEvent(ev);
                // a pull let go past the mark refreshes now: the layout's own call waits for the end of its
                // spinner's animation, which a host that draws no frames never reaches
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && isRefreshing()) {
                    refresh.onRefresh();
                }
                return handled;
            }
        };
        swipe.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setText("加载中...");
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipe.setOnRefreshListener(refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 滑到最后一条时加载更多
                if (dy <= 0 || !pushRefreshEnable || refreshing || loadingMore) {
                    return;
                }
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter == null || rv.canScrollVertically(1)) {
                    return;
                }
                loadingMore = true;
                footer.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Pull-down refresh on or off. */
    public void setPullRefreshEnable(boolean enable) {
        swipe.setEnabled(enable);
    }

    /** Load-more at the end of the list on or off. */
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    /** Ends a refresh or a load-more: stops the spinner and hides the footer. */
    public void setPullLoadMoreCompleted() {
        refreshing = false;
        loadingMore = false;
        swipe.setRefreshing(false);
        footer.setVisibility(GONE);
    }
}
