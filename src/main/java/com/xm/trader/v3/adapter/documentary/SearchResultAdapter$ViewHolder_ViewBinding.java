/*
 * Binds the four row views of a search result holder by id through ButterKnife and clears them in
 * unbind; the holder's ButterKnife.bind call in its constructor leads here.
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

public class SearchResultAdapter$ViewHolder_ViewBinding<T extends SearchResultAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the field description
    // passed here named in the message.
    target.rb_subscribe = Utils.findRequiredViewAsType(source, R.id.rb_subscribe, "field 'rb_subscribe'", RadioButton.class);
    target.subscribed_img = Utils.findRequiredViewAsType(source, R.id.subscribed_img, "field 'subscribed_img'", ImageView.class);
    target.analyst_name = Utils.findRequiredViewAsType(source, R.id.analyst_name, "field 'analyst_name'", TextView.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.tv_goodat, "field 'goodat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind passes; after it target is null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_subscribe = null;
    target.subscribed_img = null;
    target.analyst_name = null;
    target.goodat = null;

    this.target = null;
  }
}
