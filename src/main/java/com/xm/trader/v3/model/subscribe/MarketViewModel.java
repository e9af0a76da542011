/*
 * Loads an analyst's market-view posts with the caller's parameters and passes the MarketViewBean
 * to the caller's Observer.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.MarketViewBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分析师行情观点(图文直播) model
 */
public class MarketViewModel implements BaseModel {

    public MarketViewModel() {
    }

    public void loadMarketViewData(Map<String, String> options, Observer<MarketViewBean> observer) {
        // The request is sent on an io thread and the observer runs on the main thread, so it can
        // bind posts to views directly.
        NetUtils.createService(ApiService.class, null)
                .getMarketViewJson(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
