/*
 * Connects MainActivity's tab group, view pager and status bar filler to the views in its layout
 * through ButterKnife, and clears them again on unbind.
 */
package com.xm.trader.v3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view found there is not
    // of the given class, so a layout change fails here at bind time rather than later.
    target.main_tabs = Utils.findRequiredViewAsType(source, R.id.main_tabs, "field 'main_tabs'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ForbidScrollViewPager.class);
    target.fillStatusBar = Utils.findRequiredViewAsType(source, R.id.fill_statusBar_tv, "field 'fillStatusBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field first lets a second unbind fail loudly; nulling the three view fields
    // drops the activity's references to its views while this binding object still exists.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.main_tabs = null;
    target.mViewPager = null;
    target.fillStatusBar = null;

    this.target = null;
  }
}
