/*
 * Error and debug logging that writes to Logcat only when Constants.DEBUG is set, with overloads
 * that fill in the default tag or take it from an object's class name.
 */
package com.xm.trader.v3.util;

import android.util.Log;

/**
 * 日志工具: 只在 Constants.DEBUG 时输出; 以对象为标签时取其类名
 */
public class LogUtils {

    public static void e(String msg) {
        e(Constants.LOG_KEY, msg);
    }

    public static void e(Object tag, String msg) {
        e(tag.getClass().getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        if (Constants.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (Constants.DEBUG) {
            Log.d(Constants.LOG_KEY, String.valueOf(msg));
        }
    }
}
