/*
 * Binds AuthorizeHistoryFragment's pull-to-load list into mRecyclerView and nulls it on unbind;
 * with no click handlers, the lookup and the null-out are all the binding does.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;

public class AuthorizeHistoryFragment_ViewBinding<T extends AuthorizeHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AuthorizeHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_rerecyclerview, "field 'mRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
