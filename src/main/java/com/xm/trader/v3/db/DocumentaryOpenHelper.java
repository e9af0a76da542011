/*
 * Opens the SQLite file "sublist.db" at schema version 1 and, when the file is first created,
 * builds the single readdate table that ReadSubMsgDao reads and writes through the helper held in
 * App.
 */
package com.xm.trader.v3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xm.trader.v3.util.LogUtils;

public class DocumentaryOpenHelper extends SQLiteOpenHelper{

    /**
     * Public so other classes can name the table, and it must match the literal "readdate" used in
     * ReadSubMsgDao's SQL.
     */
    public static final String TABLE_NAME_READDATE = "readdate";

    private final static int VERSION = 1;
    private final static String NAME = "sublist.db";

    public DocumentaryOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
        LogUtils.e(this, "帮助类初始化..");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql_Read = "create table if not exists "
                + TABLE_NAME_READDATE
                + "(_id integer primary key autoincrement,"
                + "muid varchar(45),"
                + "hint INTEGER,"
                + "date varchar(10))";

        sqLiteDatabase.execSQL(sql_Read);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
