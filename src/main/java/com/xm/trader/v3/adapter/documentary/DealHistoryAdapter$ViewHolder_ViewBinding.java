/*
 * Connects a DealHistoryAdapter.ViewHolder to its row views. The constructor looks up each of the
 * eight TextViews by id and stores it in the holder field of the same name, and unbind sets those
 * fields back to null. ButterKnife.bind in the holder's constructor creates it.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class DealHistoryAdapter$ViewHolder_ViewBinding<T extends DealHistoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DealHistoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the row or its view is not a
    // TextView, and the quoted field name appears in that error.
    target.mTradeTime = Utils.findRequiredViewAsType(source, R.id.tradeTime, "field 'mTradeTime'", TextView.class);
    target.mTradeId = Utils.findRequiredViewAsType(source, R.id.tradeId, "field 'mTradeId'", TextView.class);
    target.mTradeMerpName = Utils.findRequiredViewAsType(source, R.id.tradeMerpName, "field 'mTradeMerpName'", TextView.class);
    target.mTradeMerpId = Utils.findRequiredViewAsType(source, R.id.tradeMerpId, "field 'mTradeMerpId'", TextView.class);
    target.mPositionPrice = Utils.findRequiredViewAsType(source, R.id.positionPrice, "field 'mPositionPrice'", TextView.class);
    target.mTradeNumber = Utils.findRequiredViewAsType(source, R.id.tradeNumber, "field 'mTradeNumber'", TextView.class);
    target.mProfit = Utils.findRequiredViewAsType(source, R.id.profit, "field 'mProfit'", TextView.class);
    target.mTradeType = Utils.findRequiredViewAsType(source, R.id.tradeType, "field 'mTradeType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTradeTime = null;
    target.mTradeId = null;
    target.mTradeMerpName = null;
    target.mTradeMerpId = null;
    target.mPositionPrice = null;
    target.mTradeNumber = null;
    target.mProfit = null;
    target.mTradeType = null;

    this.target = null;
  }
}
