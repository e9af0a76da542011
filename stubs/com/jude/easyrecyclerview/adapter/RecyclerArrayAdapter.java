/*
 * Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter), which no
 * registry serves: only what the app calls. Holds the items in a list and shows them through the rows
 * that OnCreateViewHolder makes, plus one footer row after them:
 * - "more" (setMore layout): after addAll brought items, or resumeMore. When it comes into view
 *   (the list reached its end), or is set back to "more" while in view, the OnLoadMoreListener is called.
 * - "no more" (setNoMore layout): after stopMore, or an addAll with no items. Coming into view →
 *   onNoMoreShow, tapped → onNoMoreClick.
 * - "error" (setError layout): after pauseMore. Coming into view → onErrorShow, tapped → onErrorClick.
 * clear() removes the items and the footer. Listener calls are posted, never made during a layout pass.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    private static final int TYPE_FOOTER = Integer.MAX_VALUE;
    private static final int NONE = 0, MORE = 1, NO_MORE = 2, ERROR = 3;

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private int moreRes, noMoreRes, errorRes;
    private OnLoadMoreListener moreListener;
    private OnNoMoreListener noMoreListener;
    private OnErrorListener errorListener;
    private int footerState = NONE;
    /** The footer row while it is on screen. */
    private FrameLayout footer;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreRes = layoutRes;
        moreListener = listener;
    }

    public void setNoMore(int layoutRes, OnNoMoreListener listener) {
        noMoreRes = layoutRes;
        noMoreListener = listener;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        errorRes = layoutRes;
        errorListener = listener;
    }

    public void addAll(Collection<? extends T> items) {
        int start = data.size();
        if (items != null) {
            data.addAll(items);
        }
        int count = data.size() - start;
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
        setFooterState(count > 0 ? MORE : NO_MORE);
    }

    public void clear() {
        int count = data.size();
        data.clear();
        if (count > 0) {
            notifyItemRangeRemoved(0, count);
        }
        setFooterState(NONE);
    }

    public void stopMore() {
        setFooterState(NO_MORE);
    }

    public void pauseMore() {
        setFooterState(ERROR);
    }

    public void resumeMore() {
        setFooterState(MORE);
    }

    private int layoutOf(int state) {
        return state == MORE ? moreRes : state == NO_MORE ? noMoreRes : state == ERROR ? errorRes : 0;
    }

    private void setFooterState(int state) {
        if (layoutOf(state) == 0) {
            state = NONE;
        }
        int old = footerState;
        if (old == state) {
            return;
        }
        footerState = state;
        if (old == NONE) {
            notifyItemInserted(data.size());
        } else if (state == NONE) {
            notifyItemRemoved(data.size());
        } else {
            // observers (the pull-to-refresh) hear of the footer's change; the payload keeps its row in place
            notifyItemChanged(data.size(), state);
            if (footer != null) {
                // the footer is in view: it shows the new state; "more" asks for more at once, while "no more" and
                // "error" call their listeners only when the footer comes into view again (or on a tap)
                showFooter(footer);
                if (state == MORE) {
                    fire(state);
                }
            }
        }
    }

    private void showFooter(FrameLayout view) {
        final int state = footerState;
        if (view.getTag() != null && (Integer) view.getTag() == state) {
            return;
        }
        view.setTag(state);
        view.removeAllViews();
        if (state == NONE) {
            return;
        }
        View content = LayoutInflater.from(view.getContext()).inflate(layoutOf(state), view, false);
        if (state != MORE) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == NO_MORE && noMoreListener != null) {
                        noMoreListener.onNoMoreClick();
                    } else if (state == ERROR && errorListener != null) {
                        errorListener.onErrorClick();
                    }
                }
            });
        }
        view.addView(content);
    }

    /** Calls the listener of a footer state that has just been shown, if it is still shown then. */
    private void fire(final int state) {
        footer.post(new Runnable() {
            @Override
            public void run() {
                if (footer == null || footerState != state) {
                    return;
                }
                if (state == MORE && moreListener != null) {
                    moreListener.onLoadMore();
                } else if (state == NO_MORE && noMoreListener != null) {
                    noMoreListener.onNoMoreShow();
                } else if (state == ERROR && errorListener != null) {
                    errorListener.onErrorShow();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size() + (footerState == NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(view);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position == data.size()) {
            showFooter((FrameLayout) holder.itemView);
        } else {
            holder.setData(data.get(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            footer = (FrameLayout) holder.itemView;
            showFooter(footer);
            fire(footerState);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        if (holder.itemView == footer) {
            footer = null;
        }
    }
}
