/*
 * Runs a search for SearchAcitivty through SearchResultModel and gives the result bean to the
 * activity.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.SearchResultBean;
import com.xm.trader.v3.model.subscribe.SearchResultModel;
import com.xm.trader.v3.ui.activity.documentary.SearchAcitivty;

import java.util.Map;

import rx.Observer;

public class SearchResultPresenter extends BasePresenter<SearchResultModel, SearchAcitivty> {
    @Override
    public SearchResultModel createModel() {
        return new SearchResultModel();
    }

    /**
     * The query map goes to the model unchanged. Each SearchResultBean that onNext emits reaches
     * the activity, and the completion and error callbacks leave the view as it is.
     */
    public void loadSearchResult(Map<String, String> map) {
        model.loadSearchResult(map, new Observer<SearchResultBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SearchResultBean searchResultBean) {
                getMvpView().getSearchResult(searchResultBean);
            }
        });
    }
}
