/*
 * Loads the current positions for CurrentPositionFragment through CurrentPositionModel and passes
 * the bean to the fragment. The loading view is dismissed on normal completion and on failure
 * alike.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.CurrentPositionBean;
import com.xm.trader.v3.model.subscribe.CurrentPositionModel;
import com.xm.trader.v3.ui.fragment.documentary.CurrentPositionFragment;

import java.util.Map;

import rx.Observer;

public class CurrentPositionPresenter extends BasePresenter<CurrentPositionModel, CurrentPositionFragment> {
    @Override
    public CurrentPositionModel createModel() {
        return new CurrentPositionModel();
    }

    /**
     * The options map reaches the model unchanged. onNext hands the bean to the fragment, and the
     * loading view then closes in onCompleted, or in onError if the request fails.
     */
    public void loadCurrentPosition(Map<String, String> options) {
        model.loadCurrentPositionData(options, new Observer<CurrentPositionBean>() {
            @Override
            public void onCompleted() {
                getMvpView().dismissLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().dismissLoadingView();
            }

            @Override
            public void onNext(CurrentPositionBean currentPositionBean) {
                getMvpView().getCurrentPositionData(currentPositionBean);
            }
        });
    }
}
