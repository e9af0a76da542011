/*
 * Fetches the service-terms text with no parameters and passes the ProtocolBean to the caller's
 * Observer on the main thread.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.ProtocolBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 服务协议 model
 */
public class ProtocolModel implements BaseModel {

    public ProtocolModel() {
    }

    public void getProtocolData(Observer<ProtocolBean> observer) {
        // getProtocolJson takes no arguments, so every call passes the same empty input; the call
        // runs on io and the results arrive on the main thread.
        NetUtils.createService(ApiService.class, null)
                .getProtocolJson()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
