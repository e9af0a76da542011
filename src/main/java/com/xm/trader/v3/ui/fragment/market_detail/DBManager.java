/*
 * Provides a SQLite database file for each name and category, kept under the app's database path
 * in a folder named after the category. An existing file is checked for age and is deleted and
 * fetched again when stale. A missing file is downloaded synchronously through Retrofit, written
 * to disk, and then opened by calling back in. All of this runs under one lock on the class. Null
 * is returned when the context is null, when the download body is empty, or when the download
 * fails.
 */
package com.xm.trader.v3.ui.fragment.market_detail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.NetUtils;
import com.xm.trader.v3.util.OperateDiskFile;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DBManager {

    private Context context;
    private String fileDir;

    public DBManager(Context context) {
        this.context = context;
    }

    //参数说明： dbName  数据库名称    type: 数据库所属类别
    // 日/周/月三页会同时要同一个文件: 一次只让一页检查、下载和打开, 免得一页读着另一页正在重写的文件
    public SQLiteDatabase openDatabase(String dbName, TYPE type) {
        synchronized (DBManager.class) {
            // The lock is reentrant, so the calls back into openDatabase from inside open take it
            // again without blocking.
            return open(dbName, type);
        }
    }

    private SQLiteDatabase open(String dbName, TYPE type) {

        SQLiteDatabase database = null;

        // A null context yields null, so callers must handle a missing database.
        if (context == null) {
            LogUtils.e(this,"Fragment销毁");
            return null;
        }

        // The database path for the category name is used as a folder; DG, for example, gives a DG
        // folder holding each named file.
        fileDir = context.getDatabasePath(type.toString()).getPath();
        File jhFile = new File(fileDir);
        if (!jhFile.exists()) {
            jhFile.mkdir();
        }
        String jhPath = fileDir + "/" + dbName;
        File file = new File(jhPath);

        if (file.exists()) {
            LogUtils.e(this,"存在数据库,检查有效期!");
            // Computed for every category, but read only by the M1G and M5G check.
            String mlfmSecondReDate = MarketDataUtils.getDate(file.lastModified());

            switch (type) {
                case DG:
                    long machineTime = System.currentTimeMillis();
                    long specifiedFileTime = file.lastModified();
                    //大于这个值说明数据过期了
                    long oneMonthTimeMillis = (long) 30 * 24 * 60 * 60 * 1000;
                    if (machineTime - specifiedFileTime > oneMonthTimeMillis) {
                        LogUtils.e(this,"文件超过30天!!");
                        file.delete();
                        // With the stale file deleted, this call falls into the download branch.
                        return openDatabase(dbName, type);
                    }
                    break;
                case M1G:
                case M5G:
                    //跟自己本地的时间做个匹配
                    String machineReDate = MarketDataUtils.getDate(System.currentTimeMillis());//手机时间
                    // Only the first ten characters of each formatted time are compared, so a file
                    // whose prefix differs from the current time's is deleted and fetched again.
                    String machineCutReDate = machineReDate.substring(0, 10);
                    String mlfmSecondCutReDate = mlfmSecondReDate.substring(0, 10);
                    if (!machineCutReDate.equals(mlfmSecondCutReDate)) {//用的是不同的字符串啊!!!所以要是用equal()
                        file.delete();
                        return openDatabase(dbName, type);
                    }
                    break;
            }

            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            //本地没有数据库文件,从网络下载
            LogUtils.e(this,"不存在数据库,从网络下载");
            String baseUrl = Constant.DB_URL + type.toString() + "/";
            // The base URL ends with the category folder, for example Constant.DB_URL plus "M5G/";
            // execute blocks the calling thread, so this must not run on the main thread.
            Call<ResponseBody> dbFile = NetUtils.createService(ApiService.class, baseUrl).getDBFile(dbName);

            try {
                Response<ResponseBody> response = dbFile.execute();
                ResponseBody body = response.body();
                // An empty body gives null without writing anything to disk.
                if (body == null) return null;
                OperateDiskFile.writeResponseBodyToDisk(file, body);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The call back in opens the newly written file through the age checks of the first
            // branch.
            return openDatabase(dbName, type);
        }
        return database;
    }

    /**
     * DG files expire after 30 days, while M1G and M5G files are kept only while their
     * ten-character date prefix matches the current one.
     */
    public enum TYPE {DG, M1G, M5G}
}
