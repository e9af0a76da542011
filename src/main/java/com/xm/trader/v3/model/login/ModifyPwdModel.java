/*
 * Sends a password change built from the caller's parameter map and hands the ModifyPwdBean reply
 * to the caller's Observer.
 */
package com.xm.trader.v3.model.login;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.model.bean.ModifyPwdBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改密码 model
 */
public class ModifyPwdModel implements BaseModel {

    public ModifyPwdModel() {
    }

    public void loadModifyPwd(Map<String, String> options, Observer<ModifyPwdBean> observer) {
        // The request runs on an io thread and the observer is called on the Android main thread,
        // so it may update views directly. The service is created anew on each call.
        NetUtils.createService(ApiService.class, null)
                .getModifyPwdJson(options)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
