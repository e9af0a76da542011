/*
 * Links CommodityActivity's search box, clear button, tab strip, pager, result list and
 * empty-result text to layout views by id. Clicks on the clear button and on the tv_negative view
 * both go to the activity's single onClick. unbind nulls the six fields, detaches both listeners
 * and clears target, after which another unbind throws.
 */
package com.xm.trader.v3.ui.activity.adddeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.ForbidScrollViewPager;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

public class CommodityActivity_ViewBinding<T extends CommodityActivity> implements Unbinder {
    protected T target;

    private View btnClearView;
    /**
     * tv_negative has no field on the activity, so this reference is the only way unbind can reach
     * it to remove its listener.
     */
    private View tvNegativeView;

    @UiThread
    public CommodityActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // findRequiredView throws an exception naming the described field when this id is missing
        // from source, so binding fails here instead of leaving btnClear null.
        view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
        target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
        btnClearView = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, which keeps a fast double tap from clearing the search and then finishing the
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tradIndicator = Utils.findRequiredViewAsType(source, R.id.trad_indicator, "field 'tradIndicator'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ForbidScrollViewPager.class);
        target.lvTradSearch = Utils.findRequiredViewAsType(source, R.id.lv_trad_search, "field 'lvTradSearch'", ListView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        // Only a click method is bound for this id. The activity handles it in the same onClick
        // branch as btn_clear.
        view = Utils.findRequiredView(source, R.id.tv_negative, "method 'onClick'");
        tvNegativeView = view;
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

        target.etSearch = null;
        target.btnClear = null;
        target.tradIndicator = null;
        target.mViewPager = null;
        target.lvTradSearch = null;
        target.tvNone = null;

        // Detached through the saved views because target.btnClear was already nulled above.
        btnClearView.setOnClickListener(null);
        btnClearView = null;
        tvNegativeView.setOnClickListener(null);
        tvNegativeView = null;

        this.target = null;
    }
}
