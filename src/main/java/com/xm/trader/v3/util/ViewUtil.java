/*
 * Returns a TextView's current text as a String with leading and trailing whitespace removed.
 */
package com.xm.trader.v3.util;

import android.widget.TextView;

public class ViewUtil {

    /**
     * 输入框的内容, 去掉首尾空白
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }
}
