/*
 * Binds the comment input box into CommentActivity.mMyComment and sends clicks on the send button
 * to target.onClick. Each view is looked up by id and must exist with the given type. unbind
 * clears the field and the listener and can run only once.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  private View pinglunSendView;

  @UiThread
  public CommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMyComment = Utils.findRequiredViewAsType(source, R.id.et_input_comment, "field 'mMyComment'", EditText.class);
    // The send button has no field in the activity; this object keeps its only reference so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.pinglun_send, "method 'onClick'");
    pinglunSendView = view;
    // The debouncing listener drops repeated taps until the main thread re-enables it, so a fast
    // double tap sends once.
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

    target.mMyComment = null;

    // Removes the click route before the reference is dropped, so later taps no longer reach the
    // activity.
    pinglunSendView.setOnClickListener(null);
    pinglunSendView = null;

    this.target = null;
  }
}
