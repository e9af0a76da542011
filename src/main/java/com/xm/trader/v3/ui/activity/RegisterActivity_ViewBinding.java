/*
 * Wires the registration screen's button, code link and four input fields into RegisterActivity,
 * sending clicks on both the button and the code link to the single onClick, which tells them
 * apart by view id. Each clickable view is also stored here so unbind can remove its listener.
 * unbind nulls every bound field and throws if called again after target is cleared.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View view2131624221;

  private View view2131624143;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View so the same object both fills the typed field and gets the
    // listener; a missing id makes the lookup throw rather than return null.
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.register_btn, "field 'mRegisterBtn'", Button.class);
    view2131624221 = view;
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
    // The input fields need no listener, so each is looked up and cast in one step.
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEdt'", EditText.class);
    target.mPasswordConfirmEdt = Utils.findRequiredViewAsType(source, R.id.password_confirm, "field 'mPasswordConfirmEdt'", EditText.class);
    target.mPhoneNumEdt = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mPhoneNumEdt'", EditText.class);
    target.mVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.yanzhengma, "field 'mVerifyCodeEdt'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRegisterBtn = null;
    target.getVerifyCode = null;
    target.mPasswordEdt = null;
    target.mPasswordConfirmEdt = null;
    target.mPhoneNumEdt = null;
    target.mVerifyCodeEdt = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    view2131624221.setOnClickListener(null);
    view2131624221 = null;
    view2131624143.setOnClickListener(null);
    view2131624143 = null;

    this.target = null;
  }
}
