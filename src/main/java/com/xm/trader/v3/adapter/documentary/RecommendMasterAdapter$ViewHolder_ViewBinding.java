/*
 * Wires the five view fields of a RecommendMasterAdapter row holder to their views by id when
 * ButterKnife binds the holder. Each lookup requires the view to exist with the stated type and
 * fails with an exception naming the field otherwise. unbind clears every field and the stored
 * target; calling it a second time throws, because the target is already null.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class RecommendMasterAdapter$ViewHolder_ViewBinding<T extends RecommendMasterAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendMasterAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The text argument names the field in the error thrown if the id is missing from the row
    // layout or the view has another type.
    target.rb_subscribe = Utils.findRequiredViewAsType(source, R.id.rb_subscribe, "field 'rb_subscribe'", RadioButton.class);
    target.subscribed_img = Utils.findRequiredViewAsType(source, R.id.subscribed_img, "field 'subscribed_img'", ImageView.class);
    target.analyst_avater_img = Utils.findRequiredViewAsType(source, R.id.analyst_avater_img, "field 'analyst_avater_img'", ImageView.class);
    target.analyst_name = Utils.findRequiredViewAsType(source, R.id.analyst_name, "field 'analyst_name'", TextView.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.tv_goodat, "field 'goodat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call is rejected instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_subscribe = null;
    target.subscribed_img = null;
    target.analyst_avater_img = null;
    target.analyst_name = null;
    target.goodat = null;

    // Clearing the target last lets the check above catch any later call.
    this.target = null;
  }
}
