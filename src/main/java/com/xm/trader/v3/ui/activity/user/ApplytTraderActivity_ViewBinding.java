/*
 * Fills the eleven view fields of an ApplytTraderActivity from the source view in the constructor,
 * and nulls them again in unbind. No listeners are set here, because the activity wires its own
 * clicks in init. A second unbind throws, because target is cleared at the end of the first call.
 */
package com.xm.trader.v3.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.CommonItemApplyView;

public class ApplytTraderActivity_ViewBinding<T extends ApplytTraderActivity> implements Unbinder {
  /**
   * Null after unbind, and that null makes a second call fail.
   */
  protected T target;

  @UiThread
  public ApplytTraderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the id is missing or the view
    // has another type.
    target.mItemApplyViewSkilled = Utils.findRequiredViewAsType(source, R.id.item_view_skilled, "field 'mItemApplyViewSkilled'", CommonItemApplyView.class);
    target.mItemApplyViewQualificationType = Utils.findRequiredViewAsType(source, R.id.item_view_qualification_type, "field 'mItemApplyViewQualificationType'", CommonItemApplyView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.addType = Utils.findRequiredViewAsType(source, R.id.tv_add_type, "field 'addType'", ImageButton.class);
    target.btnApplyNow = Utils.findRequiredViewAsType(source, R.id.btn_apply_now, "field 'btnApplyNow'", Button.class);
    target.applyAgreement = Utils.findRequiredViewAsType(source, R.id.apply_agreement, "field 'applyAgreement'", TextView.class);
    // This is the container that the activity adds qualification rows to and removes them from.
    target.group = Utils.findRequiredViewAsType(source, R.id.addTypeList, "field 'group'", LinearLayout.class);
    target.applyName = Utils.findRequiredViewAsType(source, R.id.apply_name, "field 'applyName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.editTextPersonal = Utils.findRequiredViewAsType(source, R.id.personal_introduce, "field 'editTextPersonal'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemApplyViewSkilled = null;
    target.mItemApplyViewQualificationType = null;
    target.btnBack = null;
    target.addType = null;
    target.btnApplyNow = null;
    target.applyAgreement = null;
    target.group = null;
    target.applyName = null;
    target.checkBox = null;
    target.editText = null;
    target.editTextPersonal = null;

    // Target is cleared last so that every field above is nulled first.
    this.target = null;
  }
}
