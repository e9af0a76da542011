/*
 * Binds the login screen's views into LoginActivity's fields and sends clicks on the login,
 * register and forgot-password buttons to target.onClick. Each view is looked up by id in source,
 * and a missing or wrongly typed view fails at bind time. The three button views are also kept
 * here, so unbind can detach their listeners after it has cleared the activity's fields. unbind
 * works once; a second call throws.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  private View btnLoginView;

  private View btnRegisterView;

  private View btnForgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error raised when the id is missing or has
    // another type.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mUserName'", EditText.class);
    target.mPassWord = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPassWord'", EditText.class);
    // The same view fills the mLogin field and gets the click listener, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLogin' and method 'onClick'");
    target.mLogin = Utils.castView(view, R.id.btn_login, "field 'mLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons call the same onClick with the clicked view, so onClick must tell them
        // apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegister' and method 'onClick'");
    target.mRegister = Utils.castView(view, R.id.btn_register, "field 'mRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "field 'mForgetPsw' and method 'onClick'");
    target.mForgetPsw = Utils.castView(view, R.id.btn_forget_pwd, "field 'mForgetPsw'", Button.class);
    btnForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox only fills a field and gets no listener, so unbind only nulls it.
    target.mRememberPwd = Utils.findRequiredViewAsType(source, R.id.cb_remember_pwd, "field 'mRememberPwd'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise fail on the already-nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the activity's view fields so the activity no longer holds them after unbinding.
    target.mUserName = null;
    target.mPassWord = null;
    target.mLogin = null;
    target.mRegister = null;
    target.mForgetPsw = null;
    target.mRememberPwd = null;

    // The listeners are removed through this object's own references, because the activity's
    // button fields are already null at this point.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnForgetPwdView.setOnClickListener(null);
    btnForgetPwdView = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
