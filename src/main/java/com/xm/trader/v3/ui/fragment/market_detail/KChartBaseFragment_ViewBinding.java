/*
 * Connects KChartBaseFragment's eight label fields to views found under a given root view. The
 * constructor looks each id up in the source view and assigns it to the matching field on the
 * target, and unbind clears those fields again. KChartBaseFragment reaches it through
 * ButterKnife.bind, with its graph row as the source.
 */
package com.xm.trader.v3.ui.fragment.market_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class KChartBaseFragment_ViewBinding<T extends KChartBaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public KChartBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not a
    // TextView, so a missing id fails at bind time rather than on a later setText.
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.open, "field 'tvOpen'", TextView.class);
    target.tvHigh = Utils.findRequiredViewAsType(source, R.id.high, "field 'tvHigh'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.range, "field 'tvRange'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'tvVolume'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'tvClose'", TextView.class);
    target.tvLow = Utils.findRequiredViewAsType(source, R.id.low, "field 'tvLow'", TextView.class);
    target.tvDiff = Utils.findRequiredViewAsType(source, R.id.diff, "field 'tvDiff'", TextView.class);
    target.tvAmplitude = Utils.findRequiredViewAsType(source, R.id.amplitude, "field 'tvAmplitude'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOpen = null;
    target.tvHigh = null;
    target.tvRange = null;
    target.tvVolume = null;
    target.tvClose = null;
    target.tvLow = null;
    target.tvDiff = null;
    target.tvAmplitude = null;

    // Dropping the reference lets the fragment be collected even while this binding object is
    // still held.
    this.target = null;
  }
}
