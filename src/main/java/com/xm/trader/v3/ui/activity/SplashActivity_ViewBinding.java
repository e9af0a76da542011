/*
 * Binds the splash screen's root RelativeLayout into SplashActivity.rootView, failing if the id is
 * missing or has another type. unbind nulls that field and can run only once.
 */
package com.xm.trader.v3.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This is the only view bound, and it has no listener, so unbind only has to null it.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_root_splash, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity no longer holds the root layout.
    target.rootView = null;

    this.target = null;
  }
}
