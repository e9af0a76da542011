/*
 * Binds SearchAcitivty's search box, delete icon, cancel-or-confirm text and result list, and
 * routes clicks on the delete icon and the cancel-or-confirm text to the activity's single
 * onClick. Both clicked views are also kept in private fields so unbind can detach their
 * listeners. The constructor fills those fields and unbind empties them, so one binding supports
 * one unbind.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;

public class SearchAcitivty_ViewBinding<T extends SearchAcitivty> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener; the activity's mDelBtn field points at the same
   * view.
   */
  private View searchDelView;

  private View cancelOrEnsureActionView;

  @UiThread
  public SearchAcitivty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    // One lookup serves both the field and the click handler, so the view is fetched once, cast to
    // ImageView, then given the listener.
    view = Utils.findRequiredView(source, R.id.search_del, "field 'mDelBtn' and method 'onClick'");
    target.mDelBtn = Utils.castView(view, R.id.search_del, "field 'mDelBtn'", ImageView.class);
    searchDelView = view;
    // Both listeners pass on the clicked view, so onClick has to tell delete from
    // cancel-or-confirm by the view it receives; the debouncing base drops a further click that
    // arrives before the current one has been handed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_or_ensure_action, "field 'mCancelOrEnsure' and method 'onClick'");
    target.mCancelOrEnsure = Utils.castView(view, R.id.cancel_or_ensure_action, "field 'mCancelOrEnsure'", TextView.class);
    cancelOrEnsureActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mResutRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mResutRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchEt = null;
    target.mDelBtn = null;
    target.mCancelOrEnsure = null;
    target.mResutRecyclerView = null;

    // The anonymous listeners capture target, so they are removed here; left in place they would
    // keep the activity reachable from its views.
    searchDelView.setOnClickListener(null);
    searchDelView = null;
    cancelOrEnsureActionView.setOnClickListener(null);
    cancelOrEnsureActionView = null;

    this.target = null;
  }
}
