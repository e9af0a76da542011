/*
 * Registers itself as the result listener of MarketDataImp in the constructor. loadData starts a
 * fetch, and the outcome comes back through onSuccess or onFail, which forward the object list or
 * the error message to the market view.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.model.IMarketData;
import com.xm.trader.v3.model.IResultListener;
import com.xm.trader.v3.model.impl.MarketDataImp;
import com.xm.trader.v3.ui.view.IMarketView;

import java.util.List;

public class MarketPresenter implements IResultListener<List<Object>> {
    private IMarketView marketView;
    private IMarketData marketData;
    
    public MarketPresenter(IMarketView marketView) {
        this.marketView = marketView;
        // marketView is assigned before the data source is created with this presenter as its
        // listener.
        marketData = new MarketDataImp(this);
    }
    
    public void loadData() {
        marketData.getMarketData();
    }

    @Override
    public void onSuccess(List<Object> object) {
        marketView.loadAllData(object);
    }

    @Override
    public void onFail(String errorMsg) {
        marketView.loadError(errorMsg);
    }
}
