/*
 * Wires SubMsgHintActivity to its layout: the constructor looks up the list, toggle and text views
 * by id, stores them on the activity's fields, and routes back-button clicks to the activity's
 * onClick. unbind undoes all of it and can run only once per binding, because a second call finds
 * target null and throws.
 */
package com.xm.trader.v3.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.zcw.togglebutton.ToggleButton;

public class SubMsgHintActivity_ViewBinding<T extends SubMsgHintActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener installed in the constructor.
   */
  private View btnBackView;

  @UiThread
  public SubMsgHintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_rerecyclerview, "field 'mRecyclerView'", PullLoadMoreRecyclerView.class);
    target.allTogglebutton = Utils.findRequiredViewAsType(source, R.id.all_togglebutton, "field 'allTogglebutton'", ToggleButton.class);
    target.analystSubed = Utils.findRequiredViewAsType(source, R.id.tv_analyst_subed, "field 'analystSubed'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    // The debouncing listener ignores repeat taps that arrive before the current one is handled,
    // so a quick double tap reaches onClick once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.allTogglebutton = null;
    target.analystSubed = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
