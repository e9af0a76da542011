/*
 * Records a read date and a hint flag for each subscribed muid in the readdate table of the shared
 * App.documentaryOpenHelper database. Each write method wraps its work in a transaction, logs the
 * row id or count, and closes the database in finally. On a caught exception it returns false, or
 * -1 for delete. query and queryAll hand an open Cursor to the caller. initDeaultDate seeds a row
 * for each subscription in App.mSubscribeDataList that has none and registers that muid as a push
 * tag.
 */
package com.xm.trader.v3.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MySubscriberBean;
import com.xm.trader.v3.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class ReadSubMsgDao {
    private static final String TAG = "ReadSubMsgDao";

    /**
     *  插入信息表
     */
    public static boolean insert(String muid, String date) {
        SQLiteDatabase db = App.documentaryOpenHelper.getReadableDatabase();
        db.beginTransaction();

        boolean isSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put("muid",muid);
            values.put("date",date);
            values.put("hint",1);    //提示标记，默认为1

            // insert reports a failed row by returning -1 rather than throwing, so that case still
            // reaches setTransactionSuccessful and returns true.
            long insert = db.insert("readdate",null,values);
            LogUtils.e(TAG, "insert: insert位置 = "+insert);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return isSuccess;
    }


    /**
     *  记录时间
     */
    public static boolean updateDate(String muid, String date){
        SQLiteDatabase db = App.documentaryOpenHelper.getReadableDatabase();
        db.beginTransaction();

        boolean isSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put("date",date);
            // Updates every row for this muid and stores the date exactly as given, while
            // initDeaultDate writes epoch milliseconds into the same column.
            int update = db.update("readdate", values, "muid = ?", new String[]{muid + ""});
            LogUtils.e(TAG, "updateDate: update位置 = "+update);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return isSuccess;
    }

    /**
     *  记录是否显示图标
     */
    public static boolean updateHint(String muid, int isHint){
        SQLiteDatabase db = App.documentaryOpenHelper.getReadableDatabase();
        db.beginTransaction();

        boolean isSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put("hint",isHint);
            // isHint replaces the flag that insert and initDeaultDate set to 1.
            int update = db.update("readdate", values, "muid = ?", new String[]{muid + ""});
            LogUtils.e(TAG, "update: update位置 = "+update);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return isSuccess;
    }

    /**
     * 按muid查询信息表
     */
    public static Cursor query(String muid){
        // The returned Cursor stays open and the caller closes it; initDeaultDate does so right
        // after checking for a row.
        SQLiteDatabase db = App.documentaryOpenHelper.getReadableDatabase();
        return db.rawQuery("select * from readdate where muid = ?", new String[]{muid});
    }

    /**
     *  全部查询
     */
    public static Cursor queryAll(){
        // Returns every row unfiltered, and the caller owns and closes the Cursor.
        SQLiteDatabase db = App.documentaryOpenHelper.getReadableDatabase();
        return db.rawQuery("select * from readdate", null);
    }

    /**
     * 删除单行数据
     */
    public static int delete(String muid){
        // Stays -1 if the delete throws, so callers can tell a failure from 0 matching rows.
        int delete = -1;
        SQLiteDatabase db = App.documentaryOpenHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            delete = db.delete("readdate", "muid = ?", new String[]{muid + ""});
            LogUtils.e(TAG, "delete: delete位置 = "+delete);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return delete;
    }

    /**
     * 用默认数据 初始化数据库
     */
    public static boolean initDeaultDate(){
        SQLiteDatabase db = App.documentaryOpenHelper.getReadableDatabase();
        db.beginTransaction();
        boolean isSuccess = true;


        try {
            // All inserts for the list share one transaction, so a thrown exception discards every
            // row added so far in this call.
            for (MySubscriberBean.DataBean dataBean : App.mSubscribeDataList) {
                ContentValues values = new ContentValues();
                String muid = dataBean.getMuid();

                // Skips muids that already have a row, so repeated calls add only new
                // subscriptions.
                Cursor query = query(muid);
                boolean exists = query.moveToNext();
                query.close();
                if (!exists){
                    values.put("muid",muid);
                    // Seeds the date with the current time in milliseconds since the epoch.
                    values.put("date",System.currentTimeMillis());
                    values.put("hint",1);    //提示标记，默认为1

                    long insert = db.insert("readdate","date",values);
                    LogUtils.e(TAG, "initDeaultDate: 插入位置 = "+insert);

                    Set<String> tags = new HashSet<>();
                    tags.add(muid);
                    // Registers the muid as a JPush tag with an empty alias. The callback runs
                    // later and only logs its code, so its outcome changes neither the transaction
                    // nor the return value.
                    JPushInterface.setAliasAndTags(App.context, "", tags, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            switch (code) {
                                case 0:
                                    LogUtils.e(TAG, "Set tag and alias success");
                                    break;

                                case 6002:
                                    LogUtils.e(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                                    break;
                                default:
                                    LogUtils.e(TAG, "Failed with errorCode = " + code);
                            }
                        }
                    });
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            // The database is closed here, and the next call to any method of this class fetches
            // it again from the helper.
            db.endTransaction();
            db.close();
        }
        return isSuccess;
    }

}
