/*
 * Stores and looks up session data per market index in market_time.db through one writable
 * connection that the constructor opens and keeps. saveMarketTime flattens each OCTDicBean's
 * session and weekday lists into comma-separated strings and inserts one row per bean. find
 * rebuilds a MarketOCTime from one row and leaves those strings unsplit.
 */
package com.xm.trader.v3.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xm.trader.v3.db.MarketTimeDBOpenHelper;
import com.xm.trader.v3.model.bean.LoginBean;
import com.xm.trader.v3.model.bean.MarketOCTime;

import java.util.List;

/**
 * 存储行情开盘收盘时间的数据库查询进行操作类
 */
public class MarketTimeDao {

    private SQLiteDatabase db;
    private MarketTimeDBOpenHelper helper;

    /**
     * Opening the database here runs MarketTimeDBOpenHelper.onCreate on first use, so the times
     * table exists before any method is called.
     */
    public MarketTimeDao(Context context) {
        this.helper = new MarketTimeDBOpenHelper(context);
        this.db = helper.getWritableDatabase();
    }

    public void saveMarketTime(List<LoginBean.OCTDicBean> dicBeans){
        for (LoginBean.OCTDicBean dicBean : dicBeans) {
            ContentValues values = new ContentValues();

            int index = dicBean.getIndex();
            // The bean's index becomes the primary key, so a second row with the same index is
            // rejected; insert then returns -1 without throwing, and the loop continues.
            values.put("_id", index);

            StringBuilder time = new StringBuilder();
            List<LoginBean.OCTDicBean.OTCTBean> otctBeanList = dicBean.getOTCT();
            // Builds close~open pairs: sessions (close "a", open "b") and (close "c", open "d")
            // give "a~b,c~d", and an empty list gives "".
            for (int i =0 ; i < otctBeanList.size() ; i++){
                if (i == 0){
                    time.append(otctBeanList.get(i).getClosetime())
                            .append("~")
                            .append(otctBeanList.get(i).getOpentime());
                }else {
                    time.append(",")
                            .append(otctBeanList.get(i).getClosetime())
                            .append("~")
                            .append(otctBeanList.get(i).getOpentime());
                }
            }
            values.put("time",time.toString());

            List<Integer> list = dicBean.getWeek();
            StringBuilder week = new StringBuilder();
            for (int i = 0 ; i < list.size() ; i++){
                if (i == 0){
                    week.append(list.get(i));
                }else {
                    week.append(",").append(list.get(i));
                }
            }
            values.put("week",week.toString());
            db.insert("times","_id",values);
        }
    }

    /**
     * Returns null when no row has this index, and closes the cursor in both cases.
     */
    public MarketOCTime find(String indexCode){
        MarketOCTime dicBean = null;

        Cursor cursor = db.rawQuery("select * from times where _id=?",new String[]{indexCode});
        if (cursor.moveToFirst()) {
            int index = cursor.getInt(cursor.getColumnIndex("_id"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String week = cursor.getString(cursor.getColumnIndex("week"));

            dicBean = new MarketOCTime();

            dicBean.setIndex(index);
            dicBean.setTime(time);
            dicBean.setWeek(week);
        }
        cursor.close();
        return dicBean;
    }
}
