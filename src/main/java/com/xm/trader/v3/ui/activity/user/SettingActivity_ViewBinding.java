/*
 * Binds SettingActivity's version text, version row and cache text, and puts debounced click
 * listeners on four views: the version row, the back button, the modify-password text and the
 * clear row. All four forward to the activity's single onClick, so that method must branch on the
 * clicked view. Only views that also have a field are cast; click-only ones stay plain View
 * references kept for unbind.
 */
package com.xm.trader.v3.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View rlVersionnameView;

  private View btnBackView;

  private View tvModifyPwdView;

  private View relClearView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Display-only field: the version text gets no listener, unlike the row bound next.
    target.mVersionNameTv = Utils.findRequiredViewAsType(source, R.id.tv_versonname, "field 'mVersionNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_versionname, "field 'rl_versionname' and method 'onClick'");
    target.rl_versionname = Utils.castView(view, R.id.rl_versionname, "field 'rl_versionname'", RelativeLayout.class);
    rlVersionnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvClear only shows text; taps for clearing are taken by the rel_clear view bound below.
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_pwd, "method 'onClick'");
    tvModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_clear, "method 'onClick'");
    relClearView = view;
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

    target.mVersionNameTv = null;
    target.rl_versionname = null;
    target.tvClear = null;

    // Each of the four listeners captures target, so all are removed; missing one would leave that
    // view pointing at the finished activity.
    rlVersionnameView.setOnClickListener(null);
    rlVersionnameView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvModifyPwdView.setOnClickListener(null);
    tvModifyPwdView = null;
    relClearView.setOnClickListener(null);
    relClearView = null;

    this.target = null;
  }
}
