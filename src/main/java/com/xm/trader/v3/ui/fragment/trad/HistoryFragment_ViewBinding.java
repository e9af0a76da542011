/*
 * Binds HistoryFragment's from-date and to-date texts, its detail list and its swipe-refresh
 * layout, and routes taps on both date texts to the fragment's onClick. The two date views are
 * stored as fields and also kept privately so unbind can remove their listeners before the binding
 * is discarded.
 */
package com.xm.trader.v3.ui.fragment.trad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.MySwipeRefreshLayout;

public class HistoryFragment_ViewBinding<T extends HistoryFragment> implements Unbinder {
  protected T target;

  private View tvFromDateView;

  private View tvToDateView;

  @UiThread
  public HistoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each date text is both a field and a click target, so it is found once and then cast to
    // TextView; both taps reach the same onClick, which must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.tv_fromDate, "field 'mFromDate' and method 'onClick'");
    target.mFromDate = Utils.castView(view, R.id.tv_fromDate, "field 'mFromDate'", TextView.class);
    tvFromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toDate, "field 'mToDate' and method 'onClick'");
    target.mToDate = Utils.castView(view, R.id.tv_toDate, "field 'mToDate'", TextView.class);
    tvToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDetailList = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'mDetailList'", RecyclerView.class);
    // The list and refresh layout are display bindings only and get no listener here.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFromDate = null;
    target.mToDate = null;
    target.mDetailList = null;
    target.mSwipeRefreshLayout = null;

    // Detaching both listeners stops the date views from holding target after unbind.
    tvFromDateView.setOnClickListener(null);
    tvFromDateView = null;
    tvToDateView.setOnClickListener(null);
    tvToDateView = null;

    this.target = null;
  }
}
