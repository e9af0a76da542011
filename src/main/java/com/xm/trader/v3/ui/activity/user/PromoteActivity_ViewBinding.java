/*
 * Binds PromoteActivity's recommendation text and promote button, and sends clicks on the promote
 * button and the back button to the activity's one onClick. The back button gets a click listener
 * but no activity field, so btnBackView is the only reference to it until unbind detaches it.
 */
package com.xm.trader.v3.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class PromoteActivity_ViewBinding<T extends PromoteActivity> implements Unbinder {
  protected T target;

  private View btnPromoteView;

  private View btnBackView;

  @UiThread
  public PromoteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'mRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_promote, "field 'btn_promote' and method 'onClick'");
    target.btn_promote = Utils.castView(view, R.id.btn_promote, "field 'btn_promote'", Button.class);
    btnPromoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no activity field, but findRequiredView is used, so the btn_back id must
    // still exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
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

    target.mRecommend = null;
    target.btn_promote = null;

    // Both listeners capture target, so both are removed before the view references are dropped.
    btnPromoteView.setOnClickListener(null);
    btnPromoteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
