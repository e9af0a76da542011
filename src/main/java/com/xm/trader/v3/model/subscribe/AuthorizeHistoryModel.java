/*
 * Requests an analyst's authorisation history with the caller's parameter map and delivers the
 * parsed AuthorizeHistoryBean to the caller's Observer.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.AuthorizeHistoryBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 授权历史(分析师的委托记录) model
 */
public class AuthorizeHistoryModel implements BaseModel {

    public AuthorizeHistoryModel() {
    }

    public void loadAuthorizeHistory(Map<String, String> options, Observer<AuthorizeHistoryBean> observer) {
        // createService is called on every load. The call and any unsubscribe run on an io thread,
        // and onNext and onError arrive on the main thread.
        NetUtils.createService(ApiService.class, null)
                .getAuthorizeHistoryJson(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
