/*
 * Declares the single method through which an implementing view receives a MarketViewBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.MarketViewBean;

public interface MarketViewView extends BaseMvpView {
    void getMarketViewData(MarketViewBean marketViewBean);
}
