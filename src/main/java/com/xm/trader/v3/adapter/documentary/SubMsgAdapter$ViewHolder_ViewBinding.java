/*
 * Fills the view fields of a SubMsgAdapter row holder from its inflated item layout, and later
 * clears them. The constructor looks up each field's view by id in the source view and assigns it
 * straight into the holder. unbind nulls the same fields and drops its reference to the holder, so
 * it can succeed only once per binding.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class SubMsgAdapter$ViewHolder_ViewBinding<T extends SubMsgAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SubMsgAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_tradeType = Utils.findRequiredViewAsType(source, R.id.tv_tradeType, "field 'tv_tradeType'", TextView.class);
    target.tv_trade_name = Utils.findRequiredViewAsType(source, R.id.tv_trade_name, "field 'tv_trade_name'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_trade_id = Utils.findRequiredViewAsType(source, R.id.tv_trade_id, "field 'tv_trade_id'", TextView.class);
    target.trade_num = Utils.findRequiredViewAsType(source, R.id.trade_num, "field 'trade_num'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_remark_show = Utils.findRequiredViewAsType(source, R.id.tv_remark_show, "field 'tv_remark_show'", TextView.class);
    target.tv_tradeMerpId = Utils.findRequiredViewAsType(source, R.id.tv_tradeMerpId, "field 'tv_tradeMerpId'", TextView.class);
    target.tv_trade_price_value = Utils.findRequiredViewAsType(source, R.id.tv_trade_price_value, "field 'tv_trade_price_value'", TextView.class);
    target.tv_trade_status = Utils.findRequiredViewAsType(source, R.id.tv_trade_status, "field 'tv_trade_status'", TextView.class);
    target.tv_trade_status_img = Utils.findRequiredViewAsType(source, R.id.tv_trade_status_img, "field 'tv_trade_status_img'", ImageView.class);
    target.rb_documentary = Utils.findRequiredViewAsType(source, R.id.rb_documentary, "field 'rb_documentary'", RadioButton.class);
    target.tv_remark_divider = Utils.findRequiredView(source, R.id.tv_remark_divider, "field 'tv_remark_divider'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.tv_tradeType = null;
    target.tv_trade_name = null;
    target.tv_type = null;
    target.tv_trade_id = null;
    target.trade_num = null;
    target.tv_remark = null;
    target.tv_remark_show = null;
    target.tv_tradeMerpId = null;
    target.tv_trade_price_value = null;
    target.tv_trade_status = null;
    target.tv_trade_status_img = null;
    target.rb_documentary = null;
    target.tv_remark_divider = null;

    // Clearing this reference is what makes the check above fire on any later call.
    this.target = null;
  }
}
