/*
 * Opens "optional.db" at version 1 and creates the markets table that OptionalDao uses as the list
 * of chosen markets, with the market index as _id and orderID setting display order.
 */
package com.xm.trader.v3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xm.trader.v3.util.LogUtils;

public class OptionalDBOpenHelper extends SQLiteOpenHelper {
    private final static int version = 1;
    private final static String name = "optional.db";

    public OptionalDBOpenHelper(Context context) {
        super(context, name, null, version);
        LogUtils.e(this, "帮助类初始化..");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // oct_indexs holds a comma-joined list of integers that OptionalDao.insert writes and
        // getAllData splits back.
        String sql_optional = "create table markets(" +
                "_id integer primary key autoincrement,"
                + "mpname varchar(45),"
                + "mpcode varchar(10),"
                + "precision integer,"
                + "step double,"
                + "oct_indexs varchar(200),"
                + "marketID integer," +
                "orderID integer)";
        sqLiteDatabase.execSQL(sql_optional);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
