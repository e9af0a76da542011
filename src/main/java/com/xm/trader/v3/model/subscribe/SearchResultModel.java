/*
 * Runs an analyst search with the caller's parameters and hands the SearchResultBean to the
 * caller's Observer.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.SearchResultBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索分析师 model
 */
public class SearchResultModel implements BaseModel {

    public SearchResultModel() {
    }

    public void loadSearchResult(Map<String, String> options, Observer<SearchResultBean> observer) {
        // The search runs on an io thread, and unsubscribing is moved to io as well. onNext,
        // onError and onCompleted are delivered on the Android main thread.
        NetUtils.createService(ApiService.class, null)
                .getSearchResultJson(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
