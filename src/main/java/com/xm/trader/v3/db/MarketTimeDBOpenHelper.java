/*
 * Opens "market_time.db" at version 1 and creates the times table, where MarketTimeDao keeps each
 * market's session times and trading weekdays as comma-joined text.
 */
package com.xm.trader.v3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xm.trader.v3.util.LogUtils;

public class MarketTimeDBOpenHelper extends SQLiteOpenHelper{

    private final static int version = 1;
    private final static String name = "market_time.db";

    public MarketTimeDBOpenHelper(Context context) {
        super(context, name, null, version);
        LogUtils.e(this, "行情开盘收盘时间数据库帮助类初始化..");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Has no "if not exists" because SQLiteOpenHelper calls onCreate only when the file has no
        // schema yet.
        String sql_times = "create table times"
                + "(_id integer primary key autoincrement,"
                + "time varchar(200),"
                + "week varchar(200))";
        sqLiteDatabase.execSQL(sql_times);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
