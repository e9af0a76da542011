/*
 * Binds each of the twelve view fields of a MasterRankAdapter.ViewHolder to its view in the
 * inflated row, looking each one up by id and type. unbind sets them all back to null.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class MasterRankAdapter$ViewHolder_ViewBinding<T extends MasterRankAdapter.ViewHolder> implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; a null value afterwards marks the bindings as
   * already cleared.
   */
  protected T target;

  @UiThread
  public MasterRankAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.subscribe = Utils.findRequiredViewAsType(source, R.id.rb_subscribe, "field 'subscribe'", RadioButton.class);
    target.hasSubscribed = Utils.findRequiredViewAsType(source, R.id.subscribed_img, "field 'hasSubscribed'", ImageView.class);
    target.homepage_gsgd_avater_img = Utils.findRequiredViewAsType(source, R.id.analyst_avater_img, "field 'homepage_gsgd_avater_img'", ImageView.class);
    target.home_page_gsgd_name = Utils.findRequiredViewAsType(source, R.id.analyst_name, "field 'home_page_gsgd_name'", TextView.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.tv_goodat, "field 'goodat'", TextView.class);
    target.sub_fee = Utils.findRequiredViewAsType(source, R.id.sub_fee, "field 'sub_fee'", TextView.class);
    target.level_star = Utils.findRequiredViewAsType(source, R.id.tb_ratingbar, "field 'level_star'", RatingBar.class);
    target.master_analyst_photo = Utils.findRequiredViewAsType(source, R.id.master_analyst_photo, "field 'master_analyst_photo'", ImageView.class);
    target.tv_sumprofit = Utils.findRequiredViewAsType(source, R.id.tv_sumprofit, "field 'tv_sumprofit'", TextView.class);
    target.tv_maxretracement = Utils.findRequiredViewAsType(source, R.id.tv_maxretracement, "field 'tv_maxretracement'", TextView.class);
    target.tv_dealnum = Utils.findRequiredViewAsType(source, R.id.tv_dealnum, "field 'tv_dealnum'", TextView.class);
    target.tv_winrate = Utils.findRequiredViewAsType(source, R.id.tv_winrate, "field 'tv_winrate'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subscribe = null;
    target.hasSubscribed = null;
    target.homepage_gsgd_avater_img = null;
    target.home_page_gsgd_name = null;
    target.goodat = null;
    target.sub_fee = null;
    target.level_star = null;
    target.master_analyst_photo = null;
    target.tv_sumprofit = null;
    target.tv_maxretracement = null;
    target.tv_dealnum = null;
    target.tv_winrate = null;

    // Dropping the holder reference lets the check above catch repeated unbinds.
    this.target = null;
  }
}
