/*
 * Converts dates between the form the info pages show, the form their requests send and the forms
 * the server returns. Shown dates go through shiftDays to become request dates, optionally one day
 * later to end a range; server times go through reformat, which normalizes separators, parses once
 * and prints in the caller's pattern. Each call builds its own SimpleDateFormat instead of sharing
 * one, because that class keeps mutable state while it parses and formats. Two helpers for the
 * broadcast lists sit alongside: one colours a name prefix, one joins pages.
 */
package com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 资讯页的日期格式工具. 页面上的日期是 "yyyy/MM/dd", 请求用 "yyyy-MM-dd".
 * 服务器返回的时间为 "yyyy-MM-dd'T'HH:mm:ss", 也接受 "yyyy/MM/dd HH:mm:ss" 和 "yyyy-MM-dd HH:mm:ss";
 * 解析不了的时间原样显示.
 */
public class UtilInfo {

    private static final String SHOWN = "yyyy/MM/dd";
    private static final String REQUEST = "yyyy-MM-dd";
    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";

    /** 日期选择框显示的日期 "yyyy/MM/dd" */
    public static String nowTime_01(Date date) {
        return new SimpleDateFormat(SHOWN, Locale.CHINA).format(date);
    }

    /** 请求用的日期 "yyyy-MM-dd" */
    public static String nowTime(Date date) {
        return new SimpleDateFormat(REQUEST, Locale.CHINA).format(date);
    }

    /** "2020/03/05" -> "2020-03-05" */
    public static String Format02(String shownDate) {
        return shiftDays(shownDate, 0);
    }

    /** "2020/03/05" -> "2020-03-06", 请求区间的结束日 */
    public static String Format02AddOne(String shownDate) {
        return shiftDays(shownDate, 1);
    }

    /**
     * Throws IllegalArgumentException instead of returning a value when the input is not in
     * yyyy/MM/dd; Calendar handles month and year rollover, so "2020/02/29" with days 1 gives
     * "2020-03-01" and "2020/12/31" gives "2021-01-01".
     */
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

    /** 新闻详情时间: "yyyy-MM-dd HH:mm:ss" */
    public static String StringFormat(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** 交易广播列表时间: "MM-dd HH:mm" */
    public static String StringDateFormat01(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /** 交易广播详情时间: "yyyy-MM-dd HH:mm" */
    public static String StringDateFormat02(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /** 新闻列表时间: "MM-dd HH:mm" */
    public static String StringDateFormat03(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /** 财经日历 / 直播 (同一天内): "HH:mm" */
    public static String StringDateFormat_01(String time) {
        return reformat(time, "HH:mm");
    }

    private static String reformat(String time, String pattern) {
        // 'T' 和 '/' 统一成 "yyyy-MM-dd HH:mm:ss", 秒后面的小数或时区被忽略
        String normalized = time.trim().replace('T', ' ').replace('/', '-');
        try {
            Date date = new SimpleDateFormat(SERVER, Locale.CHINA).parse(normalized);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            // The untrimmed original is returned, so a value the server sends in any other form is
            // shown exactly as received.
            return time;
        }
    }

    /**
     * 昵称前面的标签 (如 【广告】, prefixLen 个字) 着色 rgb; 未知类型不着色
     */
    public static SpannableStringBuilder SpannableStringBuilder(int rgb, int prefixLen, String msgType, String nickName) {
        SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
        // matches needs the whole string to be one digit from 1 to 7, so "10" or "" leaves the
        // name uncoloured; prefixLen must not exceed the name's length or setSpan throws.
        if (msgType.matches("[1-7]")) {
            builder.setSpan(new ForegroundColorSpan(rgb), 0, prefixLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 把新一页广播接在已有列表 (可为 null) 后面, 返回新列表
     */
    public static List<MobileBroadcastInfoBean.DataBean> recombinationList02(List<MobileBroadcastInfoBean.DataBean> oldList,
                                                                            List<MobileBroadcastInfoBean.DataBean> newList) {
        // Builds a fresh list and leaves both inputs untouched; oldList may be null but newList
        // may not, since addAll of null throws.
        List<MobileBroadcastInfoBean.DataBean> result = new ArrayList<>();
        if (oldList != null) {
            result.addAll(oldList);
        }
        result.addAll(newList);
        return result;
    }
}
