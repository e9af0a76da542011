/*
 * Issues two network requests through the ApiService built by NetUtils: one for an analyst's page
 * and one for chart data over a date range. Each subscribes the caller's Observer. Both run on the
 * RxJava IO scheduler and deliver results on the Android main thread, so observers may update
 * views directly.
 */
package com.xm.trader.v3.model.subscribe;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.AnalystsPageBean;
import com.xm.trader.v3.model.bean.ChartBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.NetUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnalystsPageModel implements BaseModel {

    public AnalystsPageModel() {
    }

    /**
     * 获取分析师数据
     */
    public void LoadAnalystsPage(String analystsuid, Observer<AnalystsPageBean> observer) {
        // Stored values are read from preferences. A missing key yields the literal string
        // "error", which is then sent as is.
        String uid = CommonUtils.getString(App.context, "UID", "error");
        String uname = CommonUtils.getString(App.context, "username", "error");
        String pwd = CommonUtils.getString(App.context, "password", "error");
        LogUtils.e("uid / uname " + uid + " " + uname);
        NetUtils.createService(ApiService.class, null)
                .getAnalystsPageJson(analystsuid, uname, pwd,uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unlike LoadAnalystsPage, this sends no stored credentials; uid and both dates go to the
     * server exactly as passed.
     */
    public void getChartData(String uid, String startDate,String endDate, Observer<ChartBean> observer){
        NetUtils.createService(ApiService.class, null)
                .getChartJson(uid,startDate,endDate)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
