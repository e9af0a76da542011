/*
 * Binds the one protocol text view of ProtocolActivity on construction and nulls that field on
 * unbind; no click handlers are attached, so unbind has only the field to clear.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class ProtocolActivity_ViewBinding<T extends ProtocolActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProtocolActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mProtocolTV = Utils.findRequiredViewAsType(source, R.id.tv_protocol_content, "field 'mProtocolTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeat unbind, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProtocolTV = null;

    this.target = null;
  }
}
