/*
 * Fetches a file from a caller-given host and relative path, then passes the raw body to the
 * caller's Observer on the main thread.
 */
package com.xm.trader.v3.model.login;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载登录返回的 URL 目录下的 login.json
 */
public class UpdateLoginJsonModel implements BaseModel {

    public UpdateLoginJsonModel() {
    }

    /**
     * url becomes the service base and extraUrl the path. The observer must read and close the
     * ResponseBody.
     */
    public void getUpdateLoginJson(String url, String extraUrl, Observer<ResponseBody> observer) {
        NetUtils.createService(ApiService.class, url).getUpdateJSon(extraUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
