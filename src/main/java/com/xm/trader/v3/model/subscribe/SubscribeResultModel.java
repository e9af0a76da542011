/*
 * Subscribing and unsubscribing hit one endpoint. Each public method asks SubscribeResultMap for
 * its own parameter map, and both go through the private subscribe. That method returns the
 * SubscribeResultBean to the caller's Observer on the main thread.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.SubscribeResultBean;
import com.xm.trader.v3.model.bean.SubscribeResultMap;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订阅 / 取消订阅 model, 两者同一接口, 参数由 SubscribeResultMap 生成
 */
public class SubscribeResultModel implements BaseModel {

    public SubscribeResultModel() {
    }

    /** 订阅(续订) */
    public void getSubscriberResultData(SubscribeResultMap subscribeResultMap, Observer<SubscribeResultBean> observer) {
        // Builds the subscribe parameters from the map object; cancelling uses
        // GenerateUnsubscribeRequestMap on the same kind of object.
        subscribe(subscribeResultMap.GenerateSubscribeRequestMap(), observer);
    }

    /** 取消订阅 (scribletype "4") */
    public void cancelSubscriberResultData(SubscribeResultMap subscribeResultMap, Observer<SubscribeResultBean> observer) {
        subscribe(subscribeResultMap.GenerateUnsubscribeRequestMap(), observer);
    }

    private void subscribe(Map<String, Object> options, Observer<SubscribeResultBean> observer) {
        // Parameters here are Map<String, Object>, unlike the string maps of the other models, so
        // values need not be strings.
        NetUtils.createService(ApiService.class, null)
                .getSubscribeResult(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
