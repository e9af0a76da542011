/*
 * Resolves the app's external cache directory and a "temp" folder inside it, returning null
 * whenever external storage is not mounted. getTempFileDir relies on getCachePath, which relies on
 * sdcardExists.
 */
package com.xm.trader.v3.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储
 */
public class SdCardUtils {

    public static final String TEMP = File.separator + "temp";

    /**
     * 检测SD卡是否存在
     */
    public static boolean sdcardExists() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部存储缓存目录,该目录设备卸载程序时自动删除
     */
    public static File getCachePath(Context context) {
        return sdcardExists() ? context.getExternalCacheDir() : null;
    }

    /**
     * 获取外部存储缓存目录下的temp目录
     */
    public static File getTempFileDir(Context context) {
        File tempDir = null;
        File cacheDir = getCachePath(context);
        if (null != cacheDir) {
            // TEMP starts with the path separator, and File(parent, child) joins it to the cache
            // path, giving <cache>/temp; mkdirs also creates any missing parents.
            tempDir = new File(cacheDir.toString(), TEMP);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        }
        return tempDir;
    }
}
