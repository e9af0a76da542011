/*
 * Binds the news broadcast screen's title, avatar, name, time and body views to fields of the
 * given activity, routes the back button's clicks to its onClick, and undoes all of it in unbind.
 * The clicked view is kept in a field so unbind can detach its listener, and unbind must run only
 * once, since a second call finds target cleared and throws.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class NewsBroadcastActivity_ViewBinding<T extends NewsBroadcastActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as cleared.
   */
  protected T target;

  private View view2131624187;

  @UiThread
  public NewsBroadcastActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.newTitleBroadcast = Utils.findRequiredViewAsType(source, R.id.news_title_broadcast, "field 'newTitleBroadcast'", TextView.class);
    target.headPic = Utils.findRequiredViewAsType(source, R.id.headPic_broadcast, "field 'headPic'", ImageView.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.headName_broadcast, "field 'headName'", TextView.class);
    target.newsTimeActivityBroadcast = Utils.findRequiredViewAsType(source, R.id.news_time_activity_broadcast, "field 'newsTimeActivityBroadcast'", TextView.class);
    target.newsInfoActivityBroadcast = Utils.findRequiredViewAsType(source, R.id.newsInfo_activity_broadcast, "field 'newsInfoActivityBroadcast'", TextView.class);
    // The back button is looked up as a plain View because only its listener is needed, not a
    // field on the activity.
    View view = Utils.findRequiredView(source, R.id.btn_back_broadcast, "method 'onClick'");
    view2131624187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newTitleBroadcast = null;
    target.headPic = null;
    target.headName = null;
    target.newsTimeActivityBroadcast = null;
    target.newsInfoActivityBroadcast = null;

    view2131624187.setOnClickListener(null);
    view2131624187 = null;

    this.target = null;
  }
}
