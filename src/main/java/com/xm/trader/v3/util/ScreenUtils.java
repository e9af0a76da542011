/*
 * Reads the status bar height in pixels from the framework's status_bar_height dimension, and
 * returns 0 when that resource id is not found.
 */
package com.xm.trader.v3.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
