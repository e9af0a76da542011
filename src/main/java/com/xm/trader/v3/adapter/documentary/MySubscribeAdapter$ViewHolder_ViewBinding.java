package com.xm.trader.v3.adapter.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

/**
 * Binds the subscription row's views by id. Each lookup throws if the view is missing or has
 * another type, naming the field in the message.
 */
public class MySubscribeAdapter$ViewHolder_ViewBinding<T extends MySubscribeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MySubscribeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsername'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.tb_ratingbar, "field 'mRatingBar'", RatingBar.class);
    target.mDiffDate = Utils.findRequiredViewAsType(source, R.id.tv_diffDate, "field 'mDiffDate'", TextView.class);
    target.mUerPic = Utils.findRequiredViewAsType(source, R.id.img_headImage, "field 'mUerPic'", ImageView.class);
    target.tv_push_msg_count = Utils.findRequiredViewAsType(source, R.id.tv_push_msg_count, "field 'tv_push_msg_count'", TextView.class);
  }

  /**
   * Nulls every bound field. Unbinding twice throws IllegalStateException.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mUsername = null;
    target.mRatingBar = null;
    target.mDiffDate = null;
    target.mUerPic = null;
    target.tv_push_msg_count = null;

    this.target = null;
  }
}
