package com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 资讯页的日期格式工具. 页面上的日期是 "yyyy/MM/dd", 请求用 "yyyy-MM-dd"
 */
public class UtilInfo {

    private static final String SHOWN = "yyyy/MM/dd";
    private static final String REQUEST = "yyyy-MM-dd";

    /** "2020/03/05" -> "2020-03-05" */
    public static String Format02(String shownDate) {
        return shiftDays(shownDate, 0);
    }

    /** "2020/03/05" -> "2020-03-06", 请求区间的结束日 */
    public static String Format02AddOne(String shownDate) {
        return shiftDays(shownDate, 1);
    }

    private static String shiftDays(String shownDate, int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(SHOWN, Locale.CHINA).parse(shownDate.trim()));
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式应为 " + SHOWN + ": " + shownDate, e);
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(REQUEST, Locale.CHINA).format(calendar.getTime());
    }
}
