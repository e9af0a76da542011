/*
 * Loads an analyst's open positions with the caller's parameters and passes the
 * CurrentPositionBean to the caller's Observer. Its index and fLastPrice slots arrive unset.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.CurrentPositionBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分析师当前持仓 model
 */
public class CurrentPositionModel implements BaseModel {

    public CurrentPositionModel() {
    }

    public void loadCurrentPositionData(Map<String, String> options, Observer<CurrentPositionBean> observer) {
        // Network I/O runs on an io thread, and results are delivered on the Android main thread.
        NetUtils.createService(ApiService.class, null)
                .getCurrentPositionJson(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
