/*
 * Connects MarketFragment to its layout. The constructor looks up six views by id, stores them in
 * the fragment's fields, and routes clicks on the edit text and the add button to the fragment's
 * onClick. A lookup fails if its view is missing or of the wrong type. unbind nulls the fields,
 * removes both click listeners, and can succeed only once.
 */
package com.xm.trader.v3.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

public class MarketFragment_ViewBinding<T extends MarketFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners, which hold the target
   * through the anonymous classes.
   */
  private View tvEditView;
  private View btnAddView;

  @UiThread
  public MarketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.tv_edit_market, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit_market, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    // DebouncingOnClickListener drops taps that follow a handled one in quick succession, so a
    // fast double tap normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same local view variable is reused for the add button after the edit text has been
    // bound.
    view = Utils.findRequiredView(source, R.id.btn_add_market, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add_market, "field 'btnAdd'", ImageButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTopNormal = Utils.findRequiredViewAsType(source, R.id.ll_top_normal, "field 'llTopNormal'", LinearLayout.class);
    target.llTopDragDel = Utils.findRequiredViewAsType(source, R.id.ll_top_drag_del, "field 'llTopDragDel'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.market_indicator, "field 'tabs'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.market_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEdit = null;
    target.btnAdd = null;
    target.llTopNormal = null;
    target.llTopDragDel = null;
    target.tabs = null;
    target.mViewPager = null;

    // Removing the listeners drops the views' references to the anonymous listeners that captured
    // target.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    this.target = null;
  }
}
