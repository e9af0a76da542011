/*
 * Looks up the order list's ListView and its empty-state TextView inside a root view and stores
 * them in the fragment's fields; unbind clears both fields so the fragment holds no views after
 * teardown.
 */
package com.xm.trader.v3.ui.fragment.trad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class OrderListFragment_ViewBinding<T extends OrderListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // If either id is missing or has another view type, findRequiredViewAsType throws, naming the
    // quoted field in its message.
    target.mOrderList = Utils.findRequiredViewAsType(source, R.id.lv_trad_position, "field 'mOrderList'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderList = null;
    target.tvEmpty = null;

    this.target = null;
  }
}
