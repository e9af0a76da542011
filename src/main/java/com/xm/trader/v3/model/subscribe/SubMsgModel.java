/*
 * Loads subscription trade messages and passes the SubMsgBeanTemp, whose items are still JSON
 * strings, to the caller's Observer.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.SubMsgBeanTemp;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订阅消息(分析师交易动态) model, 与未读数 (MySubscribeModel) 同一消息服务器
 */
public class SubMsgModel implements BaseModel {

    public SubMsgModel() {
    }

    public void loadSubMsg(Map<String, String> options, Observer<SubMsgBeanTemp> observer) {
        // Unlike the models that pass null, this one gives a fixed message-server base URL.
        // Results come back on the main thread.
        NetUtils.createService(ApiService.class, "http://203.0.113.10:9327/")
                .getSubMsgJson(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
