/*
 * Decodes little-endian binary market records into quote objects and formats prices, percentages
 * and clock times for display. analysisData2, analysisData3 and analysisData4 cut a byte array
 * into fixed-size records of 118, 82 and 22 bytes. They read each field at a fixed offset through
 * bytesToInt, getShort and getFloat. analysisMinData does the same for 28-byte bar records,
 * producing PriceInfo objects. roundByScale and getFormatByScale build the decimal text used by
 * getPerString, getPercent and getAmplitude. The time helpers format epoch times and do arithmetic
 * on "HH:mm" strings, wrapping around midnight, and replaceIndex maintains a comma-separated list
 * of shown indexes.
 */
package com.xm.trader.v3.util;

import android.text.TextUtils;

import com.xm.trader.v3.model.bean.PriceInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketDataUtils {

    public static final int HEADER_SIZE = 5;
    /**
     * 4-byte time + 2-byte mapID + 28 floats of 4 bytes (8 quote fields plus 4 arrays of 5) = 118.
     */
    public static final int BODY2_SIZE = 118;
    /**
     * 2-byte mapID + 20 floats of 4 bytes = 82.
     */
    public static final int BODY3_SIZE = 82;
    /**
     * 4-byte time + 2-byte mapID + 4 floats of 4 bytes = 22.
     */
    public static final int BODY4_SIZE = 22;

    public static class DataType2 {
        public int    time;
        public short  mapID;          // 产品唯一ID
        public float fLatestPrice;     // 最新价
        public float fLatestBuyPrice;  // 最新买价
        public float fHighestPrice;    // 最高价
        public float fLowestPrice;     // 最低价
        public float fOpenPrice;       // 今开
        public float fClosePrice;      // 昨收
        public float fVolume;         // 成交量
        public float fAmount;         // 成交额

        public float[] fBuyPrice = new float[5];    // 申买价格:5档
        public float[] fBuyVolume = new float[5];   // 申买量  :5档
        public float[] fSellPrice = new float[5];   // 申卖价格:5档
        public float[] fSellVolume = new float[5];  // 申卖量  :5档
    }

    public static class DataType3 {
        public short   mapID;          // 产品唯一ID
        public float[] fBuyPrice = new float[5];    // 申买价格:5档
        public float[] fBuyVolume = new float[5];   // 申买量  :5档
        public float[] fSellPrice = new float[5];   // 申卖价格:5档
        public float[] fSellVolume = new float[5];  // 申卖量  :5档
    }

    public static List<DataType2> analysisData2(byte[] arr) {

        List<DataType2> inList = new ArrayList<DataType2>();
        // The record count is truncated, so trailing bytes shorter than a record are ignored: 240
        // bytes give 2 records and 4 leftover bytes. An empty array gives an empty list.
        for (int i=0;i<arr.length/BODY2_SIZE;i++) {
            DataType2 tmpType = new DataType2();

            // Fields follow in declaration order: time at 0, mapID at 4, then one 4-byte float
            // every 4 bytes from offset 6.
            tmpType.time = bytesToInt(arr,i*BODY2_SIZE+0);
            tmpType.mapID = getShort(arr,i*BODY2_SIZE+4);
            tmpType.fLatestPrice = getFloat(arr,i*BODY2_SIZE+6);
            tmpType.fLatestBuyPrice = getFloat(arr,i*BODY2_SIZE+10);
            tmpType.fHighestPrice = getFloat(arr,i*BODY2_SIZE+14);
            tmpType.fLowestPrice = getFloat(arr,i*BODY2_SIZE+18);
            tmpType.fOpenPrice = getFloat(arr,i*BODY2_SIZE+22);
            tmpType.fClosePrice = getFloat(arr,i*BODY2_SIZE+26);
            tmpType.fVolume = getFloat(arr,i*BODY2_SIZE+30);
            tmpType.fAmount = getFloat(arr,i*BODY2_SIZE+34);
            tmpType.fBuyPrice[0] = getFloat(arr,i*BODY2_SIZE+38);
            tmpType.fBuyPrice[1] = getFloat(arr,i*BODY2_SIZE+42);
            tmpType.fBuyPrice[2] = getFloat(arr,i*BODY2_SIZE+46);
            tmpType.fBuyPrice[3] = getFloat(arr,i*BODY2_SIZE+50);
            tmpType.fBuyPrice[4] = getFloat(arr,i*BODY2_SIZE+54);
            tmpType.fBuyVolume[0] = getFloat(arr,i*BODY2_SIZE+58);
            tmpType.fBuyVolume[1] = getFloat(arr,i*BODY2_SIZE+62);
            tmpType.fBuyVolume[2] = getFloat(arr,i*BODY2_SIZE+66);
            tmpType.fBuyVolume[3] = getFloat(arr,i*BODY2_SIZE+70);
            tmpType.fBuyVolume[4] = getFloat(arr,i*BODY2_SIZE+74);
            tmpType.fSellPrice[0] = getFloat(arr,i*BODY2_SIZE+78);
            tmpType.fSellPrice[1] = getFloat(arr,i*BODY2_SIZE+82);
            tmpType.fSellPrice[2] = getFloat(arr,i*BODY2_SIZE+86);
            tmpType.fSellPrice[3] = getFloat(arr,i*BODY2_SIZE+90);
            tmpType.fSellPrice[4] = getFloat(arr,i*BODY2_SIZE+94);
            tmpType.fSellVolume[0] = getFloat(arr,i*BODY2_SIZE+98);
            tmpType.fSellVolume[1] = getFloat(arr,i*BODY2_SIZE+102);
            tmpType.fSellVolume[2] = getFloat(arr,i*BODY2_SIZE+106);
            tmpType.fSellVolume[3] = getFloat(arr,i*BODY2_SIZE+110);
            tmpType.fSellVolume[4] = getFloat(arr,i*BODY2_SIZE+114);

            inList.add(tmpType);
        }

        return inList;
    }

    public static List<DataType3> analysisData3(byte[] arr) {

        List<DataType3> inList = new ArrayList<DataType3>();
        for (int i=0;i<arr.length/BODY3_SIZE;i++) {
            DataType3 tmpType = new DataType3();

            // This record has no time field, so mapID starts at offset 0 and the level arrays
            // start at 2.
            tmpType.mapID = getShort(arr,i*BODY3_SIZE+0);
            tmpType.fBuyPrice[0] = getFloat(arr,i*BODY3_SIZE+2);
            tmpType.fBuyPrice[1] = getFloat(arr,i*BODY3_SIZE+6);
            tmpType.fBuyPrice[2] = getFloat(arr,i*BODY3_SIZE+10);
            tmpType.fBuyPrice[3] = getFloat(arr,i*BODY3_SIZE+14);
            tmpType.fBuyPrice[4] = getFloat(arr,i*BODY3_SIZE+18);
            tmpType.fBuyVolume[0] = getFloat(arr,i*BODY3_SIZE+22);
            tmpType.fBuyVolume[1] = getFloat(arr,i*BODY3_SIZE+26);
            tmpType.fBuyVolume[2] = getFloat(arr,i*BODY3_SIZE+30);
            tmpType.fBuyVolume[3] = getFloat(arr,i*BODY3_SIZE+34);
            tmpType.fBuyVolume[4] = getFloat(arr,i*BODY3_SIZE+38);
            tmpType.fSellPrice[0] = getFloat(arr,i*BODY3_SIZE+42);
            tmpType.fSellPrice[1] = getFloat(arr,i*BODY3_SIZE+46);
            tmpType.fSellPrice[2] = getFloat(arr,i*BODY3_SIZE+50);
            tmpType.fSellPrice[3] = getFloat(arr,i*BODY3_SIZE+54);
            tmpType.fSellPrice[4] = getFloat(arr,i*BODY3_SIZE+58);
            tmpType.fSellVolume[0] = getFloat(arr,i*BODY3_SIZE+62);
            tmpType.fSellVolume[1] = getFloat(arr,i*BODY3_SIZE+66);
            tmpType.fSellVolume[2] = getFloat(arr,i*BODY3_SIZE+70);
            tmpType.fSellVolume[3] = getFloat(arr,i*BODY3_SIZE+74);
            tmpType.fSellVolume[4] = getFloat(arr,i*BODY3_SIZE+78);

            inList.add(tmpType);
        }

        return inList;
    }

    public static class DataType4 {
        public int    time;
        public short  mapID;          // 产品唯一ID
        public float fLatestPrice;     // 最新价
        public float fLatestBuyPrice;  // 最新买价
        public float fVolume;         // 成交量
        public float fAmount;         // 成交额
    }

    public static List<DataType4> analysisData4(byte[] arr) {

        List<DataType4> inList = new ArrayList<DataType4>();
        for (int i=0;i<arr.length/BODY4_SIZE;i++) {
            DataType4 tmpType = new DataType4();

            tmpType.time = bytesToInt(arr,i*BODY4_SIZE+0);
            tmpType.mapID = getShort(arr,i*BODY4_SIZE+4);
            tmpType.fLatestPrice = getFloat(arr,i*BODY4_SIZE+6);
            tmpType.fLatestBuyPrice = getFloat(arr,i*BODY4_SIZE+10);
            tmpType.fVolume = getFloat(arr,i*BODY4_SIZE+14);
            tmpType.fAmount = getFloat(arr,i*BODY4_SIZE+18);

            inList.add(tmpType);
        }

        return inList;
    }

    //分析分时数据
    public static List<PriceInfo> analysisMinData(byte[] arr){
        List<PriceInfo> prices = new ArrayList<PriceInfo>();
        int bodySize = 28;
        PriceInfo price;
        int offset ;
        // Steps over one 28-byte bar (time plus six floats) at a time. The array length must be a
        // multiple of 28, because a trailing partial bar would be read past the end.
        for (int i=0;i<arr.length;i+=bodySize){
            price = new PriceInfo();
            offset = i;
            price.setTime(bytesToInt(arr,offset+0));       // 分钟时间    4字节的bytes转换为int
            price.setfOpenPrice(getFloat(arr, offset + 4));          // 开盘价
            price.setfClosePrice(getFloat(arr,offset+8));           // 收盘价
            price.setfHighestPrice(getFloat(arr,offset+12));         // 最高价
            price.setfLowestPrice(getFloat(arr,offset+16));          // 最低价
            price.setfVolume(getFloat(arr,offset+20));     // 成交量
            price.setfAmount(getFloat(arr,offset+24));   // 成交额
            prices.add(price);
        }
        return prices;
    }


    //分析日数据
    public static List<PriceInfo> analysisDayData(byte[] arr){
        //跟分时数据是一样的
        return analysisMinData(arr);
    }

    public static String roundByScale(double v, int scale) {
        final String s;
        // Zero with a nonzero scale always gives "0.0", whatever the scale: roundByScale(0, 3) is
        // "0.0", not "0.000". With scale 0 it goes through the "0" pattern instead. Other values
        // round in DecimalFormat's default half-even mode, so 1.236 at scale 2 gives "1.24".
        if (v == 0 && scale != 0) {
            s = "0.0";
        } else {
            s = getFormatByScale(scale).format(v);
        }
        return s;

    }

    /**
     * The pattern of roundByScale, without its zero shortcut, with a decimal point in any locale.
     * A negative scale throws.
     */
    public static DecimalFormat getFormatByScale(int scale) {
        final String pattern;
        final DecimalFormat format;

        if (scale < 0) throw new IllegalArgumentException("The scale must be a positive integer or zero");
        if (scale == 0) {
            pattern = "0";
            format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        } else {
            // Scale 3 builds "0.000", so every result shows exactly that many decimals, padded
            // with zeros.
            pattern = "0.";
            StringBuilder tmpPat = new StringBuilder(pattern);
            for (int i = 0; i < scale; i++) {
                tmpPat.append("0");
            }
            format = new DecimalFormat(tmpPat.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        }

        return format;
    }

    public static String getPerString(float per) {
        // Only positive values get an explicit "+". Negative ones keep the "-" from formatting,
        // and zero becomes "0.0%" through roundByScale's shortcut. So 1.5 gives "+1.50%" and -0.25
        // gives "-0.25%".
        String ret = per > 0 ? String.format("+%s", MarketDataUtils.roundByScale(per, 2))
                : String.format("%s", MarketDataUtils.roundByScale(per, 2));
        return ret + "%";
    }

    public static String getPercent(float f1, float f2) {
        // Change of f1 relative to f2 in percent: f1 105 and f2 100 give 5.0, shown as "+5.00%".
        // The value is rounded to two decimals, parsed back and then formatted again by
        // getPerString.
        float per = ((f1 - f2) / f2) * 100;
        DecimalFormat df = null;
        String str = "+inf%";
        try {
            df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));// 格式化小数
            String s = df.format(per);// 返回的是String类型
            float percent = Float.parseFloat(s);
            str = getPerString(percent);
        } catch (NumberFormatException e) {
        }
        return str;
    }

    public static String getAmplitude(float fHighestPrice, float fLowestPrice, float fClosePrice) {
        // Range from low to high as a percentage of fClosePrice: high 110, low 100 and close 100
        // give "+10.00%".
        float per = (fHighestPrice - fLowestPrice) / fClosePrice * 100;
        DecimalFormat df = null;
        String str = "+inf%";
        try {
            df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));// 格式化小数
            String s = df.format(per);// 返回的是String类型
            float percent = Float.parseFloat(s);
            str = getPerString(percent);
        } catch (NumberFormatException e) {
        }
        return str;
    }

    /**
     * 格式化时间
     * @param time
     * @return
     */
    public static String getDate(long time) {
        // time is in milliseconds since the epoch and is shown in the device's default time zone.
        Date date = new Date(time);
        // 格式化的时间输出,当然可以指定你想要的时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String getHourAndMin(long time) {
        // Unlike getDate, time is in seconds, hence the factor of 1000; 3600 shows as "01:00" when
        // the default zone is UTC.
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String getNormalTime(String str) {
        String ret = str;
        int temp = 0;
        int hour = 0;
        int min = 0;
        int tempHour = 0;
        int tempMin = 0;

        // Only strings containing "-" are converted; others are returned unchanged. The first
        // character is dropped as the sign, the rest is parsed as H:M, and the negated minutes are
        // wrapped into one day: "-2:30" gives -150, then 1290, i.e. "21:30".
        if (str.contains("-")) {
            String time = str.substring(1);
            String[] strs = time.split(":");
            tempHour = Integer.parseInt(strs[0]);
            tempMin = Integer.parseInt(strs[1]);
            temp = -(tempHour * 60 + tempMin);

            while (temp < 0) {
                temp += 24 * 60;
            }
            hour = temp / 60;
            min = temp % 60;
            ret = hour < 10 ? "0" + hour : hour + "";
            ret = ret + ":";
            ret = ret + (min < 10 ? "0" + min : min + "");

        }
        return ret;
    }

    /**
     * 根据日期取得星期几
     * @param date
     * @return
     */
    public static int getWeekOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7, so the result runs from 0 for Sunday
        // to 6 for Saturday.
        int w = cal.get(cal.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return w;
    }

    /**
     * 获取相隔index分钟后的时间
     *
     * @param originTime
     * @param index
     * @return
     */
    public static String getTimeByIndex(String originTime, int index) {
        int hour = Integer.parseInt(originTime.split(":")[0]);
        int min = Integer.parseInt(originTime.split(":")[1]);
        // Carries overflowing minutes into hours and wraps past 23: "23:50" plus 20 gives 70
        // minutes, so hour 24 and minute 10, then "00:10". Both parts are zero-padded to two
        // digits.
        min += index;
        if(min > 59){
            hour += min/60;
            min %= 60;
            if(hour > 23){
                hour %= 24;
            }

        }

        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minStr = min < 10 ? "0" + min : min + "";
        return hourStr + ":" + minStr;
    }

    /**
     * 获取两个时间的相差的分钟数
     *
     * @param starttime
     * @param endtime
     * @return
     */
    public static int getMinDiff(String starttime, String endtime) {
        int ret = 0;
        String[] start = starttime.split(":");
        String[] end = endtime.split(":");

        // Takes the plain difference in minutes and adds whole days until it is non-negative, so
        // an end earlier than the start counts as the next day. For example, "23:00" to "01:00"
        // gives -1320 + 1440 = 120, and equal times give 0.
        ret = (Integer.parseInt(end[0]) - Integer.parseInt(start[0])) * 60
                + (Integer.parseInt(end[1]) - Integer.parseInt(start[1]));
        while (ret < 0) {
            ret += 24 * 60;
        }
        return ret;
    }

    /**
     * byte 数组转 short - 小端
     * @param b
     * @param index
     * @return
     */
    public static short getShort(byte[] b, int index) {
        // Little-endian, so the second byte is the high byte. Only the low byte is masked, because
        // the cast drops a sign-extended high byte anyway; bytes 0x34, 0x12 give 0x1234.
        return (short) (((b[index + 1] << 8) | b[index + 0] & 0xff));
    }

    /**
     * In the comma list of the indexes a list's rows show, replaces the index a recycled row showed
     * by the one it shows now, so the list names each shown product once. An index not listed yet
     * takes the old one's place (or is added); one already listed only drops the old entry.
     */
    public static void replaceIndex(StringBuilder indexes, String oldIndex, String newIndex) {
        // An empty builder gives an empty list, whereas splitting "" would give one empty entry.
        // Examples with "1,2,3": old "2" and new "5" give "1,5,3"; old "2" and new "3" give "1,3";
        // old null and new "4" give "1,2,3,4".
        List<String> entries = indexes.length() == 0 ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(indexes.toString().split(",")));
        int pos = oldIndex == null ? -1 : entries.indexOf(oldIndex);
        if (!entries.contains(newIndex)) {
            if (pos >= 0) {
                entries.set(pos, newIndex);
            } else {
                entries.add(newIndex);
            }
        } else if (pos >= 0 && !oldIndex.equals(newIndex)) {
            entries.remove(pos);
        }
        // The builder is rewritten in place, so the caller's own instance holds the result.
        indexes.setLength(0);
        indexes.append(TextUtils.join(",", entries));
    }

    /**
     * 将byte装换成int
     * @param src
     * @param offset
     * @return
     */
    public static int bytesToInt(byte[] src, int offset) {
        // Little-endian: the byte at offset is the lowest. Each byte is masked so its sign does
        // not spread into the higher bits.
        return (src[offset] & 0xFF)
                | ((src[offset+1] & 0xFF)<<8)
                | ((src[offset+2] & 0xFF)<<16)
                | ((src[offset+3] & 0xFF)<<24);
    }


    /**
     * byte 数组转 float
     *
     * @param b
     * @param offset  小端
     * @return
     */
    public static float getFloat(byte[] b, int offset) {
        int accum = 0;
        // Assembles the bits little-endian like bytesToInt, then reinterprets them as an IEEE 754
        // float: bytes 00 00 80 3F give 0x3F800000, i.e. 1.0f.
        accum = (b[offset] & 0xff) << 0;
        accum |= (b[offset + 1] & 0xff) << 8;
        accum |= (b[offset + 2] & 0xff) << 16;
        accum |= (b[offset + 3] & 0xff) << 24;
        return Float.intBitsToFloat(accum);
    }
}
