/*
 * Binds the news screen's title, time, empty-state text and WebView into NewsActivity's fields,
 * and sends clicks on the back button to target.onClick. Each view is looked up by id and must
 * exist with the given type. unbind clears the fields, detaches the listener and can run only
 * once.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
  protected T target;

  private View btnBackInfoView;

  @UiThread
  public NewsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.newTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'newTitle'", TextView.class);
    target.newTime = Utils.findRequiredViewAsType(source, R.id.news_time_activity, "field 'newTime'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The back button has no field in the activity, so only this object keeps it, which lets
    // unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_back_info, "method 'onClick'");
    btnBackInfoView = view;
    // The debouncing listener drops repeated clicks until the main thread re-enables it, so a
    // double tap goes back once.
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

    target.newTitle = null;
    target.newTime = null;
    target.tvEmpty = null;
    target.webView = null;

    // Removed through this object's reference, because the activity never had one.
    btnBackInfoView.setOnClickListener(null);
    btnBackInfoView = null;

    // Marks the binding as cleared, so a second unbind throws.
    this.target = null;
  }
}
