/*
 * Links the AddDealActivity's view fields to layout views found by id, and sends clicks on four of
 * them to the activity's single onClick: the back button, the deal choice, buy and sell. The
 * constructor does every lookup and every listener hookup in one pass. unbind undoes this work: it
 * clears the activity's fields, detaches the four listeners and drops the target, so a second
 * unbind call throws. The four private View fields exist only so unbind can still reach the
 * clickable views after the activity's own fields are nulled.
 */
package com.xm.trader.v3.ui.activity.adddeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

public class AddDealActivity_ViewBinding<T extends AddDealActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null here marks this binding as
     * already released.
     */
    protected T target;

    private View btnBackView;
    private View dealChoiceView;
    private View tvBuyView;
    private View tvSellView;

    @UiThread
    public AddDealActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the described field when source has no view
        // with this id. A layout missing any bound id therefore fails during binding instead of
        // leaving a null field.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageButton.class);
        // Saved so unbind can remove the listener after target.btn_back has been set to null.
        btnBackView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled. A quick double tap on back therefore reaches onClick once. All four
        // listeners pass the clicked view on, so the activity tells them apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deal_choice, "field 'dealChoice' and method 'onClick'");
        target.dealChoice = Utils.castView(view, R.id.deal_choice, "field 'dealChoice'", FrameLayout.class);
        dealChoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These seven views are bound as fields only; none of them gets a click listener.
        target.tvSelectGoods = Utils.findRequiredViewAsType(source, R.id.tv_select_goods, "field 'tvSelectGoods'", TextView.class);
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        target.nameAndCode = Utils.findRequiredViewAsType(source, R.id.tv_mpNameAndCode, "field 'nameAndCode'", TextView.class);
        target.dealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'dealPrice'", TextView.class);
        target.dealTolerance = Utils.findRequiredViewAsType(source, R.id.tv_deal_tolerance_percent, "field 'dealTolerance'", TextView.class);
        target.tradeIndicator = Utils.findRequiredViewAsType(source, R.id.trade_indicator, "field 'tradeIndicator'", PagerSlidingTabStrip.class);
        target.tradeViewPager = Utils.findRequiredViewAsType(source, R.id.trade_viewPager, "field 'tradeViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        tvBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sell, "field 'tvSell' and method 'onClick'");
        target.tvSell = Utils.castView(view, R.id.tv_sell, "field 'tvSell'", TextView.class);
        tvSellView = view;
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
        // Guards against a second unbind, which would otherwise call setOnClickListener on the
        // already-nulled saved views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_back = null;
        target.dealChoice = null;
        target.tvSelectGoods = null;
        target.llHeader = null;
        target.nameAndCode = null;
        target.dealPrice = null;
        target.dealTolerance = null;
        target.tradeIndicator = null;
        target.tradeViewPager = null;
        target.tvBuy = null;
        target.tvSell = null;

        // Listeners are detached through the saved views because the matching activity fields were
        // nulled just above.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        dealChoiceView.setOnClickListener(null);
        dealChoiceView = null;
        tvBuyView.setOnClickListener(null);
        tvBuyView = null;
        tvSellView.setOnClickListener(null);
        tvSellView = null;

        // Cleared last, so a repeated unbind call hits the guard at the top.
        this.target = null;
    }
}
