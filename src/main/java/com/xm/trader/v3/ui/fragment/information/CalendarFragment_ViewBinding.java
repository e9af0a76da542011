/*
 * Binds CalendarFragment's list and time label from the source view and nulls both on unbind; the
 * same two ids and field names recur in the other information fragments.
 */
package com.xm.trader.v3.ui.fragment.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.xm.trader.v3.R;

public class CalendarFragment_ViewBinding<T extends CalendarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CalendarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EasyRecyclerView.class);
    // tvTime is required too, so the layout must carry tv_time next to recycler_view.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a repeat call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tvTime = null;

    this.target = null;
  }
}
