/*
 * Loads an analyst's closed-trade history with the caller's parameters and delivers a
 * ComplexHistoryBean, whose rows are raw string cells, to the caller's Observer.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.ComplexHistoryBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分析师历史成交 model
 */
public class DealHistoryModel implements BaseModel {

    public DealHistoryModel() {
    }

    public void getComplexHistoryJson(Map<String, String> options, Observer<ComplexHistoryBean> observer) {
        // The request itself and any unsubscribe run on io threads, while results and errors reach
        // the observer on the main thread.
        NetUtils.createService(ApiService.class, null)
                .getComplexHistoryJson(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
