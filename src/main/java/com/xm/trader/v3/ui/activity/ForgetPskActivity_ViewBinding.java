/*
 * Connects ForgetPskActivity's annotated fields to views found under the given source view and
 * routes clicks on the verify-code and change-password buttons to its onClick. The constructor
 * does every lookup at once and fails if a required view is missing. Unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class ForgetPskActivity_ViewBinding<T extends ForgetPskActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set on the change-password button.
   */
  private View view2131624144;

  /**
   * Kept so unbind can detach the listener set on the verify-code button.
   */
  private View view2131624143;

  @UiThread
  public ForgetPskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.change_psk_btn, "field 'change_psk_btn' and method 'onClick'");
    target.change_psk_btn = Utils.castView(view, R.id.change_psk_btn, "field 'change_psk_btn'", Button.class);
    view2131624144 = view;
    // A DebouncingOnClickListener ignores a further click that arrives before the previous one is
    // released, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onClick'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    view2131624143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These fields get no listener, so only a lookup and a type check are needed.
    target.forget_psk_1 = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'forget_psk_1'", EditText.class);
    target.forget_psk_2 = Utils.findRequiredViewAsType(source, R.id.password_confirm_edt, "field 'forget_psk_2'", EditText.class);
    target.forget_phone = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'forget_phone'", EditText.class);
    target.yanzhengma = Utils.findRequiredViewAsType(source, R.id.yanzhengma, "field 'yanzhengma'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.change_psk_btn = null;
    target.getVerifyCode = null;
    target.forget_psk_1 = null;
    target.forget_psk_2 = null;
    target.forget_phone = null;
    target.yanzhengma = null;

    // Clearing the listeners releases the anonymous classes that hold a reference to the activity.
    view2131624144.setOnClickListener(null);
    view2131624144 = null;
    view2131624143.setOnClickListener(null);
    view2131624143 = null;

    this.target = null;
  }
}
