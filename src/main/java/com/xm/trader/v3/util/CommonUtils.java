/*
 * Static helpers shared across the app. They cover resource lookups through the global
 * App.context, date formatting with a yyyy-MM-dd fallback, and typed reads and writes on one
 * private SharedPreferences file named config. They also post work to the main thread through
 * App.mainHandler, register receivers, strip leading zeros and compare integer versions. The
 * preference helpers take a Context and open the same file on every call, so a value written with
 * a putX method is read back by the matching getX method with the same key.
 */
package com.xm.trader.v3.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.xm.trader.v3.global.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class CommonUtils {

    /**
     * Registers a receiver for this app's own broadcasts only. The flag that keeps broadcasts from
     * other apps out exists from API 33; older devices use the two-argument form.
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * These resource lookups all go through App.context, so they need it to be non-null when
     * called, and they resolve against the application's configuration rather than an activity's.
     */
    public static Drawable getDrawable(int id){
       return ContextCompat.getDrawable(App.context,id);
    };

    public static String getString(int id){
        return App.context.getResources().getString(id);
    }

    public static int getColor(int id){
        return ContextCompat.getColor(App.context,id);
    }

    public static String[] getStringArray(int id){
        return App.context.getResources().getStringArray(id);
    }

    public static float getDimens(int id){
        // getDimensionPixelSize rounds to a whole pixel count before the int is widened to float,
        // so the result never has a fractional part.
        return App.context.getResources().getDimensionPixelSize(id);
    }

    /**
     * 时间格式化
     */
    public static String formatDate(long date,String pattern) {
        String dateStr = "";
        try {
            // A blank or whitespace-only pattern falls back to yyyy-MM-dd, and surrounding spaces
            // are trimmed, so " HH:mm " formats as HH:mm. A null pattern throws
            // NullPointerException, which the NumberFormatException handler does not catch.
            pattern = TextUtils.isEmpty(pattern.trim()) ? "yyyy-MM-dd" : pattern;
            pattern = pattern.trim();
            // date is milliseconds since the epoch, formatted in the device's default time zone
            // and locale.
            dateStr = new SimpleDateFormat(pattern).format(new Date(date));
        } catch (NumberFormatException e) {
            dateStr = formatDate(date);
        }
        return dateStr;
    }

    /**
     * 时间格式化
     */
    public static String formatDate(long date) {
        // A new SimpleDateFormat per call means no instance of that non-thread-safe class is
        // shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(date));
    }


    public static String formatDate(Date date,String pattern) {
        String dateStr = "";
        try {
            // Same trimming and yyyy-MM-dd fallback as the long overload, applied to a Date.
            pattern = TextUtils.isEmpty(pattern.trim()) ? "yyyy-MM-dd" : pattern;
            pattern = pattern.trim();
            dateStr = new SimpleDateFormat(pattern).format(date);
        } catch (NumberFormatException e) {
            dateStr = formatDate(date);
        }
        return dateStr;
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * String型SP存取
     */
    public static boolean putString(Context ctx, String key, String value) {
        // Every preference helper opens the same private file named config, so keys are shared
        // across value types; reading a key with a getter of a different type than it was stored
        // with throws ClassCastException.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, blocking the calling thread, and returns whether the write
        // reached storage; that result is what the caller receives.
        return editor.putString(key, value).commit();
    }

    /**
     * int型SP存取
     */
    public static boolean putInt(Context ctx, String key, int value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        return editor.putInt(key, value).commit();
    }

    /**
     * float型SP存取
     */
    public static boolean putFloat(Context ctx, String key, float value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        return editor.putFloat(key, value).commit();
    }

    /**
     * Long型SP存取
     */
    public static boolean putLong(Context ctx, String key, long value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        return editor.putLong(key, value).commit();
    }

    /**
     * boolean型SP存取
     */
    public static boolean putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        return editor.putBoolean(key, value).commit();
    }

    /**
     * string-set型SP存储
     */
    public static boolean putStringSet(Context ctx, String key, Set<String> value) {
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        return editor.putStringSet(key, value).commit();
    }

    /* sp 操作-get*/

    public static int getInt(Context ctx, String key, int defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // Returns defValue when the key is absent; the other getters behave the same way.
        return sp.getInt(key, defValue);
    }

    public static long getLong(Context ctx, String key, long defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static String getString(Context ctx, String key, String defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static Set<String> getStringSet(Context ctx, String key, Set<String> defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getStringSet(key, defValue);
    }

    public static void runOnUIThread(Runnable r){
       // Posts to the main handler's queue, so r runs later on that handler's thread and never
       // inline, even when called from that thread.
       App.mainHandler.post(r);
    }


    /**
     * 表示字符串以0打头，则去掉首位的0
     */
    public static String StartWithZeroVerifyCodeTrim(String startWithZeroVerifyCode) {
        String returnString = "";
        int index = 0;
        int length = startWithZeroVerifyCode.length();
        char[] s = startWithZeroVerifyCode.toCharArray();
        // Scans for the first character other than '0' and cuts there: "00123" stops at index 2
        // and returns "123". If every character is '0', the loop never breaks, index stays 0, and
        // "000" comes back unchanged. An empty string returns empty.
        for (int i = 0; i < length; i++) {
            if ('0' != s[i]) {
                index = i;
                break;
            }
        }
        returnString = startWithZeroVerifyCode.substring(index, length);
        return returnString;
    }

    /**
     * 比较两个版本的大小
     * 转化为整型进行比较
     * @param asVersion  当前的版本
     * @param serVersion 服务器的版本
     * @return true if : asVersion < serVersion
     */
    public static boolean compareVersion(int asVersion, int serVersion) {

        // The comparison is strictly less-than: 105 against 106 gives true, while equal versions
        // such as 106 against 106 give false, so the same version never counts as newer.
        if (asVersion < serVersion) {
            return true;
        } else {
            return false;
        }
    }
}
