/*
 * Fills the ten view fields of an AuthorizeHistoryAdapter row holder from the row's views when
 * constructed, and clears each of them in unbind.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.trader.v3.R;

public class AuthorizeHistoryAdapter$ViewHolder_ViewBinding<T extends AuthorizeHistoryAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AuthorizeHistoryAdapter$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType looks the id up under source, casts the view to the given class
        // and throws with the quoted field text when the view is missing, so all ten ids must
        // exist in the row layout the adapter inflates.
        target.mTradeTime = Utils.findRequiredViewAsType(source, R.id.tradeTime, "field 'mTradeTime'", TextView.class);
        target.mTradeId = Utils.findRequiredViewAsType(source, R.id.tradeId, "field 'mTradeId'", TextView.class);
        target.mTradeMerpName = Utils.findRequiredViewAsType(source, R.id.tradeMerpName, "field 'mTradeMerpName'", TextView.class);
        target.mTradeMerpId = Utils.findRequiredViewAsType(source, R.id.tradeMerpId, "field 'mTradeMerpId'", TextView.class);
        target.mPositionPrice = Utils.findRequiredViewAsType(source, R.id.positionPrice, "field 'mPositionPrice'", TextView.class);
        target.mTradeNumber = Utils.findRequiredViewAsType(source, R.id.tradeNumber, "field 'mTradeNumber'", TextView.class);
        target.mTradeType = Utils.findRequiredViewAsType(source, R.id.tradeType, "field 'mTradeType'", TextView.class);
        target.tv_trade_status_img = Utils.findRequiredViewAsType(source, R.id.tv_trade_status_img, "field 'tv_trade_status_img'", ImageView.class);
        target.tvRemarkShow = Utils.findRequiredViewAsType(source, R.id.tv_remark_show, "field 'tvRemarkShow'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this version, so the fields
     * still get cleared.
     */
    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // Once target has been nulled below, a further call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTradeTime = null;
        target.mTradeId = null;
        target.mTradeMerpName = null;
        target.mTradeMerpId = null;
        target.mPositionPrice = null;
        target.mTradeNumber = null;
        target.mTradeType = null;
        target.tv_trade_status_img = null;
        target.tvRemarkShow = null;
        target.tvRemark = null;

        // Dropping target last lets the check above detect repeat calls, and stops this binding
        // from keeping the holder reachable.
        this.target = null;
    }
}
