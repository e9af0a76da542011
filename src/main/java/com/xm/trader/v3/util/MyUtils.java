/*
 * Picks a volume unit label by strict thresholds: exactly 10000 gets 手, while 10001 gets 万手.
 */
package com.xm.trader.v3.util;

public class MyUtils {

    /**
     * 成交量的单位：超过1亿为"亿手"，超过1万为"万手"，否则"手"（与 FormatHelper.formatVolume 的界限相同）
     */
    public static String getVolUnit(float num) {
        if (num > 100000000) {
            return "亿手";
        } else if (num > 10000) {
            return "万手";
        }
        return "手";
    }
}
