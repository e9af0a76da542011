/*
 * Binds the four view fields of DocumentaryFragment from the inflated root and clears them again.
 * The constructor looks up each id and fails if a view is missing or has another type. unbind
 * nulls the fields and the stored target, so a second call throws.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.CommonTitleBar;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;

public class DocumentaryFragment_ViewBinding<T extends DocumentaryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DocumentaryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mDocumentary = Utils.findRequiredViewAsType(source, R.id.rg_documentary, "field 'mDocumentary'", RadioGroup.class);
    target.mForbidScrollViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mForbidScrollViewPager'", ForbidScrollViewPager.class);
    target.mMasterDocumentary = Utils.findRequiredViewAsType(source, R.id.rb_master_documentary, "field 'mMasterDocumentary'", RadioButton.class);
    target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mCommonTitleBar'", CommonTitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDocumentary = null;
    target.mForbidScrollViewPager = null;
    target.mMasterDocumentary = null;
    target.mCommonTitleBar = null;

    this.target = null;
  }
}
