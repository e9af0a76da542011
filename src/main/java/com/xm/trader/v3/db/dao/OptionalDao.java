/*
 * Keeps the user's chosen markets in optional.db through one writable connection opened in the
 * constructor. insert flattens a MarketBean into a row. delete and updateOrderId address rows by
 * index, and query tests membership. getAllData rebuilds MarketBeans sorted by orderID and splits
 * the stored index list back into integers.
 */
package com.xm.trader.v3.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xm.trader.v3.db.OptionalDBOpenHelper;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionalDao {

    private SQLiteDatabase db;
    private OptionalDBOpenHelper helper;

    public OptionalDao(Context context) {
        LogUtils.e(this,"创建帮助类..");
        this.helper = new OptionalDBOpenHelper(context);
        this.db = helper.getWritableDatabase();
    }

    public long insert(MarketBean bean) {
        ContentValues values = new ContentValues();
        values.put("_id",bean.getIndex());
        values.put("mpname",bean.getMpname());
        values.put("mpcode",bean.getMpcode());
        values.put("precision",bean.getPrecision());
        values.put("step",bean.getStep());

        List<Integer> octlist = bean.getOCTlist();
        StringBuilder str = new StringBuilder();
        // Joins the integers with commas, so [2, 5, 7] becomes "2,5,7" and an empty list stores
        // "".
        for (int i = 0 ; i < octlist.size(); i++) {
            if (i == 0){
                str.append(octlist.get(i));
            }else {
                str.append(",").append(octlist.get(i));
            }
        }
        values.put("oct_indexs",str.toString());
        values.put("marketID",bean.getMarketID());
        // Uses the size of App.optionals at call time, so with three markets already in that list
        // the new row gets orderID 3 and sorts after them in getAllData.
        values.put("orderID",App.optionals.size());

        // Returns the new row id, which equals the bean's index, or -1 if the insert fails, for
        // example when that index is already stored.
        return db.insert("markets","_id",values);
    }

    /**
     * Returns the number of rows removed: 0 if the index is absent, and at most 1 because _id is
     * the primary key.
     */
    public int delete(String index) {
        return db.delete("markets", "_id=?", new String[]{index});
    }

    public int updateOrderId(String index,int orderID) {
        ContentValues values = new ContentValues();
        values.put("orderID",orderID);
        return db.update("markets", values, "_id=?", new String[]{index});
    }

    /**
     * True when a row with this index exists, that is, when the market is already in the list.
     */
    public boolean query(String indexCode) {
        Cursor cursor = db.query("markets", null, "_id=?", new String[]{indexCode}, null, null, null);
        boolean isInOptional = cursor.moveToFirst();
        cursor.close();
        return isInOptional;
    }
    public List<MarketBean> getAllData() {
        List<MarketBean> optional = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from markets order by orderID", null);

        try {
        while (cursor.moveToNext()) {
            MarketBean bean = new MarketBean();

            int index = cursor.getInt(cursor.getColumnIndex("_id"));
            bean.setIndex(index);
            String mpname = cursor.getString(cursor.getColumnIndex("mpname"));
            bean.setMpname(mpname);
            String mpcode = cursor.getString(cursor.getColumnIndex("mpcode"));
            bean.setMpcode(mpcode);
            int precision = cursor.getInt(cursor.getColumnIndex("precision"));
            bean.setPrecision(precision);
            double step = cursor.getDouble(cursor.getColumnIndex("step"));
            bean.setStep(step);

            String oct = cursor.getString(cursor.getColumnIndex("oct_indexs"));
            // Reverses the join done in insert. An empty string splits into one empty token, which
            // is skipped.
            String[] str = oct.split(",");
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < str.length; i++) {
                if (!str[i].isEmpty()) {
                    list.add(Integer.parseInt(str[i]));
                }
            }
            bean.setOCTlist(list);

            int marketID = cursor.getInt(cursor.getColumnIndex("marketID"));
            bean.setMarketID(marketID);
            optional.add(bean);
        }
        } finally {
            cursor.close();
        }
        return optional;
    }
}
