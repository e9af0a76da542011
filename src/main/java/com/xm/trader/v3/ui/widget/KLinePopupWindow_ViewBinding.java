/*
 * Finds the RadioGroup with id min_select_rg in the given root view and assigns it to the popup's
 * field; unbind nulls that field and drops the stored popup.
 */
package com.xm.trader.v3.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class KLinePopupWindow_ViewBinding<T extends KLinePopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public KLinePopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.min_select_rg, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;

    this.target = null;
  }
}
