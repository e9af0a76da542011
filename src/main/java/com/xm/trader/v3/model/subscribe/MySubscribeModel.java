/*
 * Provides three RxJava requests for the subscription screens: the user's subscriptions using
 * stored credentials, the product list with no parameters, and unread-message data built from
 * locally stored read-state rows. Each request runs on the IO scheduler and delivers to the
 * caller's Observer on the Android main thread.
 */
package com.xm.trader.v3.model.subscribe;

import android.database.Cursor;
import android.text.TextUtils;

import com.xm.trader.v3.base.BaseModel;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.model.bean.ProductListBean;
import com.xm.trader.v3.model.bean.UnReadListBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订阅model
 */

public class MySubscribeModel implements BaseModel {

    private static final String TAG = "SubscriberModel";

    public MySubscribeModel() {
    }


    //-------------------------------------my subscribe--------------------------------------------

    public void getMySubscriberData(Observer<MySubscriberBean> observer) {
        // A missing preference is sent as the literal "error" rather than causing an early
        // failure.
        String username = App.getProp("username", "error");
        String password = App.getProp("password", "error");
        LogUtils.e("USERNAME : ", "USERNAME: " + username);
        NetUtils.createService(ApiService.class, null)
                .getMySubscribeJson(username, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //-----------------------------------product list--------------------------------------------------

    public void getProductListData(Observer<ProductListBean> observer) {
        NetUtils.createService(ApiService.class, null)
                .getProductListJson()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //----------------------------------my get unread msg------------------------------------------
    public void getUnReadListData(Observer<UnReadListBean> observer) {
        // Builds two parallel comma-separated lists with one user id and one time per flagged row,
        // so the nth time belongs to the nth id.
        StringBuilder sbUserID = new StringBuilder();
        StringBuilder sbTime = new StringBuilder();
        // SimpleDateFormat uses the device's default time zone, so the times sent are local
        // wall-clock values.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Every row of the read-message table is scanned, and the cursor is closed once the loop
        // ends.
        Cursor cursor = ReadSubMsgDao.queryAll();
        while (cursor.moveToNext()) {
            // Only rows whose hint column equals 1 contribute; all other rows are skipped
            // entirely.
            if (cursor.getInt(cursor.getColumnIndex("hint")) == 1) {
                sbUserID.append(cursor.getString(cursor.getColumnIndex("muid"))).append(",");
                // three days before the stored date
                Date date = new Date(cursor.getLong(cursor.getColumnIndex("date")) - 3 * 24 * 3600 * 1000);
                sbTime.append(simpleDateFormat.format(date)).append(",");
            }
        }
        cursor.close();

        // comma-separated lists without the trailing comma
        String strUserID = TextUtils.isEmpty(sbUserID.toString()) ? "" : sbUserID.substring(0, sbUserID.length() - 1);
        String strTime = TextUtils.isEmpty(sbTime.toString()) ? "" : sbTime.substring(0, sbTime.length() - 1);

        // This request passes its own base URL inline, unlike the other two methods here, which
        // pass null.
        NetUtils.createService(ApiService.class, "http://203.0.113.10:9327/")
                .getUnReadListJson(strUserID, strTime)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
