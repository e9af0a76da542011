/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview), which no registry serves: only what the app calls.
 * A FrameLayout holding a SwipeRefreshLayout with the RecyclerView, and a progress spinner that
 * setAdapterWithProgress shows until the adapter's data first changes. Any change of the adapter's
 * data, its footer's included, also ends a pull-to-refresh.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final ProgressBar progress;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        swipe = new SwipeRefreshLayout(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                boolean wasRefreshing = isRefreshing();
                boolean handled = super.dispatchTouchEvent(ev);
                // a pull let go past the mark refreshes now: the layout's own call waits for the end of its
                // spinner's animation, which a host that draws no frames never reaches
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && !wasRefreshing && isRefreshing()) {
                    refreshListener.onRefresh();
                }
                return handled;
            }
        };
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 没有刷新监听时不能下拉
        swipe.setEnabled(false);
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    /** Sets the adapter and shows the progress spinner until the adapter's data changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showRecycler();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showRecycler();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showRecycler();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showRecycler();
            }
        });
        progress.setVisibility(VISIBLE);
        swipe.setVisibility(INVISIBLE);
    }

    /** Pulling the list down calls the listener; the spinner stops when the data next changes. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        swipe.setEnabled(true);
    }

    private void showRecycler() {
        progress.setVisibility(GONE);
        swipe.setVisibility(VISIBLE);
        swipe.setRefreshing(false);
    }
}
