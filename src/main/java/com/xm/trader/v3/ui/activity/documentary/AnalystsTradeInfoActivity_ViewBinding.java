/*
 * Connects AnalystsTradeInfoActivity's view fields to views found by id under a source view, and
 * sends clicks on the cancel and subscribe texts through debouncing listeners to the activity's
 * onClick. The constructor fills the fields and keeps both clickable views; unbind nulls the
 * fields, detaches both listeners and drops the target, throwing IllegalStateException if called
 * twice.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.widget.CommonTitleBar;

public class AnalystsTradeInfoActivity_ViewBinding<T extends AnalystsTradeInfoActivity> implements Unbinder {
    /**
     * The bound activity; null after unbind, which the guard in unbind checks.
     */
    protected T target;

    /**
     * Holds the cancel view so unbind can detach its listener; the next field does the same for
     * the subscribe view.
     */
    private View view2131624286;

    private View view2131624099;

    @UiThread
    public AnalystsTradeInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFrameLayout'", FrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_analysts_bar, "field 'mTitleBar'", CommonTitleBar.class);
        // Found once, cast into the field and given the listener, so the stored view and the wired
        // view are the same object.
        view = Utils.findRequiredView(source, R.id.tv_cancel_subscriber, "field 'mCancelSub' and method 'onClick'");
        target.mCancelSub = Utils.castView(view, R.id.tv_cancel_subscriber, "field 'mCancelSub'", TextView.class);
        view2131624286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick switches on the view id, so cancel opens the confirmation dialog and
                // subscribe starts the confirm screen.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_subscribe, "field 'mSubscriber' and method 'onClick'");
        target.mSubscriber = Utils.castView(view, R.id.tv_subscribe, "field 'mSubscriber'", TextView.class);
        view2131624099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mContinuous is only bound here; its click listener is set by the activity's
        // initListener.
        target.mContinuous = Utils.findRequiredViewAsType(source, R.id.tv_continuous_sub, "field 'mContinuous'", TextView.class);
        target.mCurrentPosition = Utils.findRequiredViewAsType(source, R.id.rb_current_position, "field 'mCurrentPosition'", RadioButton.class);
        target.mAuthorizeHistory = Utils.findRequiredViewAsType(source, R.id.rb_authorize_history, "field 'mAuthorizeHistory'", RadioButton.class);
        target.mDealHistory = Utils.findRequiredViewAsType(source, R.id.rb_deal_history, "field 'mDealHistory'", RadioButton.class);
        target.mMarketView = Utils.findRequiredViewAsType(source, R.id.rb_market_view, "field 'mMarketView'", RadioButton.class);
        target.mAnalystsInfo = Utils.findRequiredViewAsType(source, R.id.rg_analysts_info, "field 'mAnalystsInfo'", RadioGroup.class);
        // The dividers are plain View fields, so they are found without a type cast.
        target.dividervertical1 = Utils.findRequiredView(source, R.id.dividervertical1, "field 'dividervertical1'");
        target.dividervertical2 = Utils.findRequiredView(source, R.id.dividervertical2, "field 'dividervertical2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFrameLayout = null;
        target.mTitleBar = null;
        target.mCancelSub = null;
        target.mSubscriber = null;
        target.mContinuous = null;
        target.mCurrentPosition = null;
        target.mAuthorizeHistory = null;
        target.mDealHistory = null;
        target.mMarketView = null;
        target.mAnalystsInfo = null;
        target.dividervertical1 = null;
        target.dividervertical2 = null;

        // Detaching the listeners drops the anonymous objects that capture target, so the views no
        // longer keep the activity reachable.
        view2131624286.setOnClickListener(null);
        view2131624286 = null;
        view2131624099.setOnClickListener(null);
        view2131624099 = null;

        // Nulling target last is what makes the guard above reject a repeat call.
        this.target = null;
    }
}
