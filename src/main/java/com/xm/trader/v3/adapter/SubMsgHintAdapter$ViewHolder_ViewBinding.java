/*
 * Fills the five view fields of a SubMsgHintAdapter row holder from the row's view tree when
 * constructed, and clears them again in unbind so the holder stops referring to those views.
 */
package com.xm.trader.v3.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.zcw.togglebutton.ToggleButton;

public class SubMsgHintAdapter$ViewHolder_ViewBinding<T extends SubMsgHintAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public SubMsgHintAdapter$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given class; the
        // quoted field text names the field in the exception thrown when a required view is
        // absent.
        target.homepage_gsgd_avater_img = Utils.findRequiredViewAsType(source, R.id.analyst_avater_img, "field 'homepage_gsgd_avater_img'", ImageView.class);
        target.home_page_gsgd_name = Utils.findRequiredViewAsType(source, R.id.analyst_name, "field 'home_page_gsgd_name'", TextView.class);
        target.goodat = Utils.findRequiredViewAsType(source, R.id.tv_goodat, "field 'goodat'", TextView.class);
        target.level_star = Utils.findRequiredViewAsType(source, R.id.tb_ratingbar, "field 'level_star'", RatingBar.class);
        target.singleTogglebutton = Utils.findRequiredViewAsType(source, R.id.single_togglebutton, "field 'singleTogglebutton'", ToggleButton.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.homepage_gsgd_avater_img = null;
        target.home_page_gsgd_name = null;
        target.goodat = null;
        target.level_star = null;
        target.singleTogglebutton = null;

        this.target = null;
    }
}
