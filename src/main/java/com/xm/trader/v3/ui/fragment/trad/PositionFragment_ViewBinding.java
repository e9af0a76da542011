/*
 * Wires a PositionFragment's view fields to the views found under a given root view, and clears
 * them again on unbind. The constructor looks up each view by resource id and assigns it straight
 * into the fragment's package-visible fields. unbind nulls those same fields and drops the target,
 * so it can run only once per binding.
 */
package com.xm.trader.v3.ui.fragment.trad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class PositionFragment_ViewBinding<T extends PositionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PositionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.zongji = Utils.findRequiredViewAsType(source, R.id.tv_position_proLoss, "field 'zongji'", TextView.class);
    target.mDetailListView = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'mDetailListView'", RecyclerView.class);
    // Bound as a plain View, so any view type under this id is accepted.
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyview, "field 'mEmptyView'");
    target.mLinZongji = Utils.findRequiredViewAsType(source, R.id.lin_zongji, "field 'mLinZongji'", LinearLayout.class);
    target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalanceText'", TextView.class);
    target.mNetValue = Utils.findRequiredViewAsType(source, R.id.tv_net_value, "field 'mNetValue'", TextView.class);
    target.mTakeMargin = Utils.findRequiredViewAsType(source, R.id.tv_take_margin, "field 'mTakeMargin'", TextView.class);
    target.mAvailableMargin = Utils.findRequiredViewAsType(source, R.id.tv_available_margin, "field 'mAvailableMargin'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zongji = null;
    target.mDetailListView = null;
    target.mEmptyView = null;
    target.mLinZongji = null;
    target.mBalanceText = null;
    target.mNetValue = null;
    target.mTakeMargin = null;
    target.mAvailableMargin = null;
    target.mRate = null;

    this.target = null;
  }
}
