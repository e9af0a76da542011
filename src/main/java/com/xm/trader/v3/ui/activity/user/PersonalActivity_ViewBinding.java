/*
 * Binds PersonalActivity's view fields by id from a source view and clears them again on unbind.
 * The constructor looks up each required view as its field type and sets a debounced click
 * listener on the source view that forwards to target.onClick. unbind nulls each field, removes
 * that listener and drops the target, so a second call throws IllegalStateException.
 */
package com.xm.trader.v3.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class PersonalActivity_ViewBinding<T extends PersonalActivity> implements Unbinder {
  protected T target;

  private View viewSource;

  @UiThread
  public PersonalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the source or holds another view
    // type. The description string names the field in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    // mGender_item takes rel_person_head and mAvatar_item takes rel_person_gender, matching the
    // ids in the activity's annotations.
    target.mGender_item = Utils.findRequiredViewAsType(source, R.id.rel_person_head, "field 'mGender_item'", RelativeLayout.class);
    target.mAvatar_item = Utils.findRequiredViewAsType(source, R.id.rel_person_gender, "field 'mAvatar_item'", RelativeLayout.class);
    target.mTargetSex = Utils.findRequiredViewAsType(source, R.id.person_xing_value, "field 'mTargetSex'", TextView.class);
    target.mUserNamePersonl = Utils.findRequiredViewAsType(source, R.id.user_name_personl, "field 'mUserNamePersonl'", TextView.class);
    target.mNick_item = Utils.findRequiredViewAsType(source, R.id.nick_item, "field 'mNick_item'", TextView.class);
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.headPicImage, "field 'userImageView'", ImageView.class);
    target.relPersonName = Utils.findRequiredViewAsType(source, R.id.rel_person_name, "field 'relPersonName'", RelativeLayout.class);
    viewSource = source;
    // DebouncingOnClickListener ignores a click that arrives right after another, so rapid
    // repeated taps on the source run onClick once.
    source.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.mGender_item = null;
    target.mAvatar_item = null;
    target.mTargetSex = null;
    target.mUserNamePersonl = null;
    target.mNick_item = null;
    target.userImageView = null;
    target.relPersonName = null;

    // Removing the listener releases the source view's reference to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;

    this.target = null;
  }
}
