/*
 * Wires the views of a market detail screen into the fields of a MarketDetailActivity and sends
 * clicks on five of those views to its single onClick method. The constructor looks up each view
 * by id under source, casts it to the field's type and assigns it to the target. For each
 * clickable view it also keeps the view in a private field and attaches a debouncing listener.
 * unbind undoes all of this: it nulls every field it set on the target, detaches the five
 * listeners and drops the target, so each binding can be cleared only once.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

/**
 * Generic over T so that a subclass of MarketDetailActivity can be bound by the same code; every
 * assignment goes through a target of type T.
 */
public class MarketDetailActivity_ViewBinding<T extends MarketDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Keeps the btn_back view so that unbind can remove its click listener.
   */
  private View view2131624106;

  /**
   * Keeps the btn_refresh view for listener removal in unbind.
   */
  private View view2131624163;

  /**
   * Keeps the btn_add view for listener removal in unbind.
   */
  private View view2131624168;

  /**
   * Keeps the ll_buy view for listener removal in unbind.
   */
  private View view2131624164;

  /**
   * Keeps the ll_sell view for listener removal in unbind.
   */
  private View view2131624166;

  /**
   * Every lookup uses Utils.findRequiredView or findRequiredViewAsType, which throw an exception
   * carrying the quoted description when the id is missing under source or the view has another
   * type, so the layout must contain all of these ids.
   */
  @UiThread
  public MarketDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this one view feeds both btnBack
    // and the click route.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131624106 = view;
    // All five listeners call the same target.onClick, so the activity must tell the views apart
    // by the id of p0; DebouncingOnClickListener ignores further clicks on any such listener until
    // the main thread has run its posted re-enable, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only show text get no listener and are not kept here; unbind clears them only
    // through the target fields.
    target.tvMpName = Utils.findRequiredViewAsType(source, R.id.tv_mpName, "field 'tvMpName'", TextView.class);
    target.tvMpCode = Utils.findRequiredViewAsType(source, R.id.tv_mpCode, "field 'tvMpCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", ImageButton.class);
    view2131624163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    view2131624168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    // The field fLatestPrice is bound to the id tv_price; the field name and the id differ, so a
    // rename on either side must keep this pairing.
    target.fLatestPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'fLatestPrice'", TextView.class);
    target.tvToleranceSize = Utils.findRequiredViewAsType(source, R.id.tv_tolerance_size, "field 'tvToleranceSize'", TextView.class);
    target.tvTolerancePer = Utils.findRequiredViewAsType(source, R.id.tv_tolerance_percent, "field 'tvTolerancePer'", TextView.class);
    target.tvHighest = Utils.findRequiredViewAsType(source, R.id.tv_highest, "field 'tvHighest'", TextView.class);
    target.tvLowest = Utils.findRequiredViewAsType(source, R.id.tv_lowest, "field 'tvLowest'", TextView.class);
    target.tvAmp = Utils.findRequiredViewAsType(source, R.id.tv_amp, "field 'tvAmp'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    // Five buy levels and five sell levels follow, each with a price view and a volume view
    // suffixed 01 to 05; each id maps to the field with the same suffix.
    target.tvBuyPrice01 = Utils.findRequiredViewAsType(source, R.id.tv_buy_price01, "field 'tvBuyPrice01'", TextView.class);
    target.tvBuyPrice02 = Utils.findRequiredViewAsType(source, R.id.tv_buy_price02, "field 'tvBuyPrice02'", TextView.class);
    target.tvBuyPrice03 = Utils.findRequiredViewAsType(source, R.id.tv_buy_price03, "field 'tvBuyPrice03'", TextView.class);
    target.tvBuyPrice04 = Utils.findRequiredViewAsType(source, R.id.tv_buy_price04, "field 'tvBuyPrice04'", TextView.class);
    target.tvBuyPrice05 = Utils.findRequiredViewAsType(source, R.id.tv_buy_price05, "field 'tvBuyPrice05'", TextView.class);
    target.tvBuyVolume01 = Utils.findRequiredViewAsType(source, R.id.tv_buy_volume01, "field 'tvBuyVolume01'", TextView.class);
    target.tvBuyVolume02 = Utils.findRequiredViewAsType(source, R.id.tv_buy_volume02, "field 'tvBuyVolume02'", TextView.class);
    target.tvBuyVolume03 = Utils.findRequiredViewAsType(source, R.id.tv_buy_volume03, "field 'tvBuyVolume03'", TextView.class);
    target.tvBuyVolume04 = Utils.findRequiredViewAsType(source, R.id.tv_buy_volume04, "field 'tvBuyVolume04'", TextView.class);
    target.tvBuyVolume05 = Utils.findRequiredViewAsType(source, R.id.tv_buy_volume05, "field 'tvBuyVolume05'", TextView.class);
    target.tvSellPrice01 = Utils.findRequiredViewAsType(source, R.id.tv_sell_price01, "field 'tvSellPrice01'", TextView.class);
    target.tvSellPrice02 = Utils.findRequiredViewAsType(source, R.id.tv_sell_price02, "field 'tvSellPrice02'", TextView.class);
    target.tvSellPrice03 = Utils.findRequiredViewAsType(source, R.id.tv_sell_price03, "field 'tvSellPrice03'", TextView.class);
    target.tvSellPrice04 = Utils.findRequiredViewAsType(source, R.id.tv_sell_price04, "field 'tvSellPrice04'", TextView.class);
    target.tvSellPrice05 = Utils.findRequiredViewAsType(source, R.id.tv_sell_price05, "field 'tvSellPrice05'", TextView.class);
    target.tvSellVolume01 = Utils.findRequiredViewAsType(source, R.id.tv_sell_volume01, "field 'tvSellVolume01'", TextView.class);
    target.tvSellVolume02 = Utils.findRequiredViewAsType(source, R.id.tv_sell_volume02, "field 'tvSellVolume02'", TextView.class);
    target.tvSellVolume03 = Utils.findRequiredViewAsType(source, R.id.tv_sell_volume03, "field 'tvSellVolume03'", TextView.class);
    target.tvSellVolume04 = Utils.findRequiredViewAsType(source, R.id.tv_sell_volume04, "field 'tvSellVolume04'", TextView.class);
    target.tvSellVolume05 = Utils.findRequiredViewAsType(source, R.id.tv_sell_volume05, "field 'tvSellVolume05'", TextView.class);
    target.llGraph = Utils.findRequiredViewAsType(source, R.id.ll_graph, "field 'llGraph'", LinearLayout.class);
    target.slidingTab = Utils.findRequiredViewAsType(source, R.id.slidingTab, "field 'slidingTab'", PagerSlidingTabStrip.class);
    // The view is bound as a ForbidScrollViewPager, so the layout's viewPager_k_chart element must
    // be that class or a subclass, or the cast fails.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_k_chart, "field 'mViewPager'", ForbidScrollViewPager.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvSell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tvSell'", TextView.class);
    // ll_buy and ll_sell get only a click listener and no target field, so the kept view field is
    // the only reference this binding holds to them.
    view = Utils.findRequiredView(source, R.id.ll_buy, "method 'onClick'");
    view2131624164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sell, "method 'onClick'");
    view2131624166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which the view fields are already null and removing
    // their listeners would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tvMpName = null;
    target.tvMpCode = null;
    target.btnRefresh = null;
    target.btnAdd = null;
    target.llDetail = null;
    target.fLatestPrice = null;
    target.tvToleranceSize = null;
    target.tvTolerancePer = null;
    target.tvHighest = null;
    target.tvLowest = null;
    target.tvAmp = null;
    target.tvOpen = null;
    target.tvClose = null;
    target.tvTotal = null;
    target.tvBuyPrice01 = null;
    target.tvBuyPrice02 = null;
    target.tvBuyPrice03 = null;
    target.tvBuyPrice04 = null;
    target.tvBuyPrice05 = null;
    target.tvBuyVolume01 = null;
    target.tvBuyVolume02 = null;
    target.tvBuyVolume03 = null;
    target.tvBuyVolume04 = null;
    target.tvBuyVolume05 = null;
    target.tvSellPrice01 = null;
    target.tvSellPrice02 = null;
    target.tvSellPrice03 = null;
    target.tvSellPrice04 = null;
    target.tvSellPrice05 = null;
    target.tvSellVolume01 = null;
    target.tvSellVolume02 = null;
    target.tvSellVolume03 = null;
    target.tvSellVolume04 = null;
    target.tvSellVolume05 = null;
    target.llGraph = null;
    target.slidingTab = null;
    target.mViewPager = null;
    target.tvBuy = null;
    target.tvSell = null;

    // Each anonymous listener captures target, so removing the listeners stops a view that
    // outlives the activity from keeping the activity reachable.
    view2131624106.setOnClickListener(null);
    view2131624106 = null;
    view2131624163.setOnClickListener(null);
    view2131624163 = null;
    view2131624168.setOnClickListener(null);
    view2131624168 = null;
    view2131624164.setOnClickListener(null);
    view2131624164 = null;
    view2131624166.setOnClickListener(null);
    view2131624166 = null;

    this.target = null;
  }
}
