package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.MarketViewBean;
import com.xm.trader.v3.model.subscribe.MarketViewModel;
import com.xm.trader.v3.ui.fragment.documentary.MarketViewFragment;

import java.util.Map;

import rx.Observer;

/**
 * Loads market view data for MarketViewFragment through MarketViewModel, hands the bean to the
 * fragment, and dismisses the fragment's loading view once the request ends.
 */
public class MarketViewPresenter extends BasePresenter<MarketViewModel, MarketViewFragment> {
    @Override
    public MarketViewModel createModel() {
        return new MarketViewModel();
    }

    /**
     * The options map goes to the model unchanged. Each MarketViewBean emitted reaches the
     * fragment through onNext, and either terminal callback then dismisses the loading view.
     */
    public void loadMarketViewData(Map<String, String> options) {
        model.loadMarketViewData(options, new Observer<MarketViewBean>() {
            @Override
            public void onCompleted() {
                // The loading view is dismissed on completion and on error. onCompleted never
                // follows onError.
                getMvpView().dismissLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().dismissLoadingView();
            }

            @Override
            public void onNext(MarketViewBean marketViewBean) {
                getMvpView().getMarketViewData(marketViewBean);
            }
        });
    }
}
