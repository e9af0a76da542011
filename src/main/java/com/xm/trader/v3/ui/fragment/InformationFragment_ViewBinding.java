/*
 * Binds the tab strip and pager of InformationFragment's layout into its fields, and clears them
 * again later. The constructor looks up each view by id in the source view and casts it, and it
 * fails if the view is absent or of another type. unbind nulls both fields and can succeed only
 * once.
 */
package com.xm.trader.v3.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

public class InformationFragment_ViewBinding<T extends InformationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InformationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.slidingTabStrip = Utils.findRequiredViewAsType(source, R.id.market_indicator, "field 'slidingTabStrip'", PagerSlidingTabStrip.class);
    target.newsVp = Utils.findRequiredViewAsType(source, R.id.news_vp, "field 'newsVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.slidingTabStrip = null;
    target.newsVp = null;

    this.target = null;
  }
}
