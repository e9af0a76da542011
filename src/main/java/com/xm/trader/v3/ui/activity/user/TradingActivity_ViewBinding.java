/*
 * Fills TradingActivity's seven view fields from the inflated layout by id and clears them again
 * in unbind. Each lookup is required, so a layout missing any of these ids fails in the
 * constructor, with the field name in the message. No click handlers are attached here: the
 * activity registers its own in initView, and unbind does not remove them.
 */
package com.xm.trader.v3.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.TabRadioButton;

public class TradingActivity_ViewBinding<T extends TradingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TradingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ForbidScrollViewPager.class);
    target.main_tabs = Utils.findRequiredViewAsType(source, R.id.main_tabs, "field 'main_tabs'", RadioGroup.class);
    target.imBtnBack = Utils.findRequiredViewAsType(source, R.id.imBtn_back, "field 'imBtnBack'", ImageButton.class);
    // The indicator strips are plain View fields, so they need no type check and use
    // findRequiredView.
    target.positionView = Utils.findRequiredView(source, R.id.view_position, "field 'positionView'");
    target.cancellView = Utils.findRequiredView(source, R.id.view_cancel, "field 'cancellView'");
    target.historyView = Utils.findRequiredView(source, R.id.view_history, "field 'historyView'");
    target.historyTab = Utils.findRequiredViewAsType(source, R.id.tab_history, "field 'historyTab'", TabRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.main_tabs = null;
    target.imBtnBack = null;
    target.positionView = null;
    target.cancellView = null;
    target.historyView = null;
    target.historyTab = null;

    this.target = null;
  }
}
