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
import com.xm.trader.v3.mychart.MyLineChartSelf;

/**
 * Binds each holder field by view id. findRequiredViewAsType throws if the id is absent from the
 * row layout or the view has another type. The quoted field name appears in that error.
 */
public class MasterRankAdapterNew$ViewHolder_ViewBinding<T extends MasterRankAdapterNew.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MasterRankAdapterNew$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.hasSubscribed = Utils.findRequiredViewAsType(source, R.id.subscribed_img, "field 'hasSubscribed'", ImageView.class);
    target.homepage_gsgd_avater_img = Utils.findRequiredViewAsType(source, R.id.analyst_avater_img, "field 'homepage_gsgd_avater_img'", ImageView.class);
    target.home_page_gsgd_name = Utils.findRequiredViewAsType(source, R.id.analyst_name, "field 'home_page_gsgd_name'", TextView.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.tv_goodat, "field 'goodat'", TextView.class);
    target.sub_fee = Utils.findRequiredViewAsType(source, R.id.sub_fee, "field 'sub_fee'", TextView.class);
    target.level_star = Utils.findRequiredViewAsType(source, R.id.tb_ratingbar, "field 'level_star'", RatingBar.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", MyLineChartSelf.class);
    target.sub_count = Utils.findRequiredViewAsType(source, R.id.sub_count, "field 'sub_count'", TextView.class);
    target.tv_maxretracement = Utils.findRequiredViewAsType(source, R.id.tv_maxretracement, "field 'tv_maxretracement'", TextView.class);
    target.tv_winrate = Utils.findRequiredViewAsType(source, R.id.tv_winrate, "field 'tv_winrate'", TextView.class);
  }

  /**
   * Nulls every bound field so the holder stops referencing the views. A second call throws,
   * because target is already null.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.hasSubscribed = null;
    target.homepage_gsgd_avater_img = null;
    target.home_page_gsgd_name = null;
    target.goodat = null;
    target.sub_fee = null;
    target.level_star = null;
    target.mChart = null;
    target.sub_count = null;
    target.tv_maxretracement = null;
    target.tv_winrate = null;

    this.target = null;
  }
}
