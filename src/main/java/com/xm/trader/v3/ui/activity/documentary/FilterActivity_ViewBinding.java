/*
 * Binds the filter screen's title bar, two item rows and confirm button into FilterActivity's
 * fields, and nulls them again on unbind. Views are looked up only under the source view passed
 * in, so that view must already hold the inflated layout.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.CommonItemView;
import com.xm.trader.v3.ui.widget.CommonTitleBar;

public class FilterActivity_ViewBinding<T extends FilterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTtitlebarFilter = Utils.findRequiredViewAsType(source, R.id.title_bar_filter, "field 'mTtitlebarFilter'", CommonTitleBar.class);
    target.mItemViewCategory = Utils.findRequiredViewAsType(source, R.id.item_view_category, "field 'mItemViewCategory'", CommonItemView.class);
    target.mItemViewLevel = Utils.findRequiredViewAsType(source, R.id.item_view_level, "field 'mItemViewLevel'", CommonItemView.class);
    target.mComfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mComfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind ends here because the first call nulled target, so each binding must be
    // unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its view references; reading them after unbind
    // gives null.
    target.mTtitlebarFilter = null;
    target.mItemViewCategory = null;
    target.mItemViewLevel = null;
    target.mComfirm = null;

    this.target = null;
  }
}
