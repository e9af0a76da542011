/*
 * Binds NickModifyActivity's nickname input and delete icon, and routes clicks on the delete icon,
 * back button and save text to the activity's onClick. The delete icon needs both a field and a
 * listener, so it is looked up once and cast; back and save get listeners only.
 */
package com.xm.trader.v3.ui.activity.user.personl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class NickModifyActivity_ViewBinding<T extends NickModifyActivity> implements Unbinder {
  protected T target;

  private View delImgView;

  private View btnBackView;

  private View tvSaveView;

  @UiThread
  public NickModifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNickEdt = Utils.findRequiredViewAsType(source, R.id.nick_edt, "field 'mNickEdt'", EditText.class);
    // The description string names both uses and appears in the error Butter Knife raises if
    // del_img is missing from the layout.
    view = Utils.findRequiredView(source, R.id.del_img, "field 'mDelImg' and method 'onClick'");
    target.mDelImg = Utils.castView(view, R.id.del_img, "field 'mDelImg'", ImageView.class);
    delImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Save is wired for clicks only; the typed nickname is read by the activity through mNickEdt.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveView = view;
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

    target.mNickEdt = null;
    target.mDelImg = null;

    // Dropping the three listeners breaks the link from the views to the activity that the
    // anonymous listeners created.
    delImgView.setOnClickListener(null);
    delImgView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    this.target = null;
  }
}
