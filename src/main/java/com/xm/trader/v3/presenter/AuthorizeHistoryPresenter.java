/*
 * Fetches authorization history for AuthorizeHistoryFragment through AuthorizeHistoryModel and
 * forwards the result bean to the fragment. The fragment's loading view is dismissed whether the
 * request finishes normally or fails.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.AuthorizeHistoryBean;
import com.xm.trader.v3.model.subscribe.AuthorizeHistoryModel;
import com.xm.trader.v3.ui.fragment.documentary.AuthorizeHistoryFragment;

import java.util.Map;

import rx.Observer;

public class AuthorizeHistoryPresenter extends BasePresenter<AuthorizeHistoryModel, AuthorizeHistoryFragment> {
    @Override
    public AuthorizeHistoryModel createModel() {
        return new AuthorizeHistoryModel();
    }

    /**
     * The options map goes to the model unchanged. On success, onNext delivers the bean before
     * onCompleted hides the loading view. On error, no bean reaches the fragment and only the
     * loading view is dismissed.
     */
    public void loadAuthorizeHistory(Map<String, String> options) {
        model.loadAuthorizeHistory(options, new Observer<AuthorizeHistoryBean>() {
            @Override
            public void onCompleted() {
                getMvpView().dismissLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().dismissLoadingView();
            }

            @Override
            public void onNext(AuthorizeHistoryBean authorizeHistoryBean) {
                getMvpView().getAuthorizeHistoryData(authorizeHistoryBean);
            }
        });
    }
}
