/*
 * Binds the three password fields and the submit button of a ModifyPwdActivity, and sends submit
 * clicks to its onClick through a debouncing listener. unbind nulls those fields, removes the
 * listener and clears the target; a second call throws IllegalStateException.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the submit_pwd view so that unbind can take its listener off; it is null after unbind.
   */
  private View view2131624186;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEnsurePwd = Utils.findRequiredViewAsType(source, R.id.ensure_pwd, "field 'mEnsurePwd'", EditText.class);
    target.mCurrentPwd = Utils.findRequiredViewAsType(source, R.id.current_pwd, "field 'mCurrentPwd'", EditText.class);
    target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'mNewPwd'", EditText.class);
    // One lookup serves both the mSubmitPwd field and the click route, so a missing submit_pwd
    // view, or one that is not a Button, makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.submit_pwd, "field 'mSubmitPwd' and method 'onClick'");
    target.mSubmitPwd = Utils.castView(view, R.id.submit_pwd, "field 'mSubmitPwd'", Button.class);
    view2131624186 = view;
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

    target.mEnsurePwd = null;
    target.mCurrentPwd = null;
    target.mNewPwd = null;
    target.mSubmitPwd = null;

    view2131624186.setOnClickListener(null);
    view2131624186 = null;

    this.target = null;
  }
}
