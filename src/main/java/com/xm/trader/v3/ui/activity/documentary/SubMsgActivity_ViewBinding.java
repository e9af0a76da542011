/*
 * Connects SubMsgActivity's annotated fields to views in the inflated layout and wires the
 * analysts_info click. The constructor looks up each required view in source, casts it to the
 * field's type and stores it on the target. unbind reverses this by nulling every field, removing
 * the click listener and dropping the target, so it can succeed only once.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;

public class SubMsgActivity_ViewBinding<T extends SubMsgActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the analysts_info view so that unbind can remove the click listener set on it.
   */
  private View view2131624242;

  @UiThread
  public SubMsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_rerecyclerview, "field 'mRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mAvatorImg = Utils.findRequiredViewAsType(source, R.id.avater_img, "field 'mAvatorImg'", ImageView.class);
    target.analysts_name = Utils.findRequiredViewAsType(source, R.id.analysts_name, "field 'analysts_name'", TextView.class);
    target.mSpeciality = Utils.findRequiredViewAsType(source, R.id.tv_goodat, "field 'mSpeciality'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.tb_ratingbar, "field 'mRatingBar'", RatingBar.class);
    // analysts_info is fetched as a plain View first because it is both stored in a field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.analysts_info, "field 'analysts_info' and method 'onClick'");
    target.analysts_info = Utils.castView(view, R.id.analysts_info, "field 'analysts_info'", LinearLayout.class);
    view2131624242 = view;
    // Passes the clicked view on to target.onClick; the debouncing base class ignores rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSubCountTv = Utils.findRequiredViewAsType(source, R.id.dingyueshu, "field 'mSubCountTv'", TextView.class);
    target.tvDiffDate = Utils.findRequiredViewAsType(source, R.id.tv_diffDate, "field 'tvDiffDate'", TextView.class);
    target.tvMaxretracement = Utils.findRequiredViewAsType(source, R.id.tv_maxretracement, "field 'tvMaxretracement'", TextView.class);
    target.tvWinrate = Utils.findRequiredViewAsType(source, R.id.tv_winrate, "field 'tvWinrate'", TextView.class);
    target.tvNetWorth = Utils.findRequiredViewAsType(source, R.id.tv_net_worth, "field 'tvNetWorth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mAvatorImg = null;
    target.analysts_name = null;
    target.mSpeciality = null;
    target.mRatingBar = null;
    target.analysts_info = null;
    target.mSubCountTv = null;
    target.tvDiffDate = null;
    target.tvMaxretracement = null;
    target.tvWinrate = null;
    target.tvNetWorth = null;

    view2131624242.setOnClickListener(null);
    view2131624242 = null;

    this.target = null;
  }
}
