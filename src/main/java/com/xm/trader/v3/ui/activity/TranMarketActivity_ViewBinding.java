/*
 * Binds the market detail screen into TranMarketActivity's fields: the detail layout, the name and
 * code, the price and its changes, high, low, amp, open, close and total texts, the tab strip and
 * the view pager. Clicks on the refresh and close buttons go to target.onClick. Each view is
 * looked up by id and must exist with the given type. The two button views are kept only in this
 * object, so unbind can detach their listeners. unbind clears everything and can run only once.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

public class TranMarketActivity_ViewBinding<T extends TranMarketActivity> implements Unbinder {
  protected T target;

  private View btnRefreshView;

  private View btnCloseView;

  @UiThread
  public TranMarketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each quoted string only names the field in the error raised when the id is missing or has
    // another type.
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.tvMpName = Utils.findRequiredViewAsType(source, R.id.tv_mpName, "field 'tvMpName'", TextView.class);
    target.tvMpCode = Utils.findRequiredViewAsType(source, R.id.tv_mpCode, "field 'tvMpCode'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvToleranceSize = Utils.findRequiredViewAsType(source, R.id.tv_tolerance_size, "field 'tvToleranceSize'", TextView.class);
    target.tvTolerancePer = Utils.findRequiredViewAsType(source, R.id.tv_tolerance_percent, "field 'tvTolerancePer'", TextView.class);
    target.tvHighest = Utils.findRequiredViewAsType(source, R.id.tv_highest, "field 'tvHighest'", TextView.class);
    target.tvLowest = Utils.findRequiredViewAsType(source, R.id.tv_lowest, "field 'tvLowest'", TextView.class);
    target.tvAmp = Utils.findRequiredViewAsType(source, R.id.tv_amp, "field 'tvAmp'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.slidingTab = Utils.findRequiredViewAsType(source, R.id.slidingTab, "field 'slidingTab'", PagerSlidingTabStrip.class);
    // The pager field is typed as ForbidScrollViewPager, so the layout must use that class for
    // this id or binding fails.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_tans_kView, "field 'mViewPager'", ForbidScrollViewPager.class);
    // Refresh has no activity field, so this object's reference is the only one that lets unbind
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    btnRefreshView = view;
    // The debouncing listener drops repeated clicks until the main thread re-enables it, so a
    // burst of taps triggers one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Close is bound the same way as refresh: it has no field, only a click route.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Refresh and close share one onClick, which must tell them apart by the view passed in.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is nulled so the activity no longer holds these views after unbinding.
    target.llDetail = null;
    target.tvMpName = null;
    target.tvMpCode = null;
    target.tvPrice = null;
    target.tvToleranceSize = null;
    target.tvTolerancePer = null;
    target.tvHighest = null;
    target.tvLowest = null;
    target.tvAmp = null;
    target.tvOpen = null;
    target.tvClose = null;
    target.tvTotal = null;
    target.slidingTab = null;
    target.mViewPager = null;

    // Listeners are removed through the references kept here, because the activity has no fields
    // for these two buttons.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;

    // Cleared last, so the guard above makes any later unbind throw.
    this.target = null;
  }
}
