/*
 * Checks how DataParse builds chart series from small inputs whose expected candles can be worked
 * out by hand. day() and days() build local-midnight timestamps and regular day bars. The week and
 * month tests give those bars to setdList alone. The day-bar and 15-minute tests write rows into
 * an in-memory SQLite table called kline_T and pass the database and the table name. The minute
 * test passes samples whose volume is a running total, and checks gap filling, per-minute volumes,
 * the average price and the axis bounds.
 */
package com.xm.trader.v3.mychart.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.xm.trader.v3.model.bean.PriceInfo;
import com.xm.trader.v3.util.MarketDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules by which DataParse turns the graph socket's bars and the K-line files into chart series. */
@RunWith(RobolectricTestRunner.class)
public class DataParseTest {

    /** Epoch seconds of a local midnight. */
    private static long day(int year, int month, int dayOfMonth) {
        // clear() drops the current time of day, so only the date set next remains; the month
        // argument is 1-based and is shifted to Calendar's 0-based months.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        return c.getTimeInMillis() / 1000;
    }

    /** Day bars from the first date on, one a day: open i, close i + 0.5, high i + 1, low i - 1, volume 10 * (i + 1). */
    private static List<PriceInfo> days(long first, int count) {
        List<PriceInfo> bars = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PriceInfo p = new PriceInfo();
            p.setTime(first + i * 86400L);
            p.setfOpenPrice(i);
            p.setfClosePrice(i + 0.5f);
            p.setfHighestPrice(i + 1);
            p.setfLowestPrice(i - 1);
            // For example, bar 0 has open 0, close 0.5, high 1, low -1 and volume 10, and bar 3
            // has open 3, close 3.5, high 4, low 2 and volume 40.
            p.setfVolume(10 * (i + 1));
            bars.add(p);
        }
        return bars;
    }

    /**
     * Every comparison is exact because the expected values are small floats built the same way;
     * isRise is expected whenever close is not below open.
     */
    private static void assertCandle(KLineBean candle, long time, float open, float close, float high, float low, float vol) {
        assertEquals(time, candle.time);
        assertEquals(open, candle.open, 0);
        assertEquals(close, candle.close, 0);
        assertEquals(high, candle.high, 0);
        assertEquals(low, candle.low, 0);
        assertEquals(vol, candle.vol, 0);
        assertEquals(close >= open, candle.isRise);
    }

    @Test
    public void weeksRunFromSundayAndCloseWithTheirLastDay() {
        // Wednesday 2026-01-07 to Sunday 2026-01-18: Wed-Sat, Sun-Sat, and the last Sunday alone
        DataParse parse = new DataParse();
        parse.setdList(days(day(2026, 1, 7), 12));
        // Null database and table, so the candles come only from the list set above.
        parse.parseWeekData(null, null);
        List<KLineBean> weeks = parse.getweekDatas();
        assertEquals(3, weeks.size());
        // The first week holds bars 0 to 3 (Jan 7 to 10): open 0, close 3.5, high 4, low -1 and
        // volume 10 + 20 + 30 + 40. It is timed at Sunday Jan 4, although no bar fell on that day.
        assertCandle(weeks.get(0), day(2026, 1, 4), 0, 3.5f, 4, -1, 10 + 20 + 30 + 40);
        assertEquals("2026-01-04", weeks.get(0).date.substring(0, 10)); // its week's date, as the others
        // The second week holds bars 4 to 10 (Jan 11 to 17): open 4 from bar 4, close 10.5 from
        // bar 10, high 11 and low 3.
        assertCandle(weeks.get(1), day(2026, 1, 11), 4, 10.5f, 11, 3, 50 + 60 + 70 + 80 + 90 + 100 + 110);
        // Bar 11, on Sunday Jan 18, opens a new week on its own.
        assertCandle(weeks.get(2), day(2026, 1, 18), 11, 11.5f, 12, 10, 120);
    }

    @Test
    public void monthsRunFromTheFirstAndCloseWithTheirLastDay() {
        // 2026-01-30 to 2026-03-01: two January days, February, and March's first day alone
        DataParse parse = new DataParse();
        // Thirty-one days starting Jan 30 reach Mar 1 because February 2026 has 28 days.
        parse.setdList(days(day(2026, 1, 30), 31));
        parse.parseMonthData(null, null);
        List<KLineBean> months = parse.getMonthDatas();
        assertEquals(3, months.size());
        // Bars 0 and 1 (Jan 30 and 31) give open 0, close 1.5, high 2, low -1 and volume 10 + 20.
        // The candle is timed at Jan 1, although the first bar is on the 30th.
        assertCandle(months.get(0), day(2026, 1, 1), 0, 1.5f, 2, -1, 30);
        assertEquals("2026-01-01", months.get(0).date.substring(0, 10)); // dated as its candle, from the 1st
        float febVolume = 0;
        // February is bars 2 to 29, with volumes 30 through 300, which sum to 4620.
        for (int i = 2; i < 30; i++) {
            febVolume += 10 * (i + 1);
        }
        assertCandle(months.get(1), day(2026, 2, 1), 2, 29.5f, 30, 1, febVolume);
        // Bar 30, on Mar 1, stands alone: open 30, close 30.5, high 31, low 29 and volume 310.
        assertCandle(months.get(2), day(2026, 3, 1), 30, 30.5f, 31, 29, 310);
    }

    @Test
    public void dayBarsFromTheFileAreFollowedOnlyByNewerSocketBars() {
        // A null path gives an in-memory database that exists only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE kline_T (time INTEGER, datetime TEXT, openprice REAL, closeprice REAL,"
                + " highestprice REAL, lowestprice REAL, volume REAL)");
        long first = day(2026, 3, 2);
        // Three file rows for Mar 2 to 4, each with open 1, close 2, high 3, low 0.5 and volume
        // 100; the datetime text comes from MarketDataUtils.getDate given milliseconds.
        for (int i = 0; i < 3; i++) {
            db.execSQL("INSERT INTO kline_T VALUES (?, ?, 1, 2, 3, 0.5, 100)",
                    new Object[]{first + i * 86400L, MarketDataUtils.getDate((first + i * 86400L) * 1000)});
        }
        DataParse parse = new DataParse();
        parse.setdList(days(first + 86400, 4)); // overlaps the file's last two days
        parse.parseDayData(db, "kline_T");
        List<KLineBean> bars = parse.getKLineDatas();
        // The socket bars are Mar 3 to 6. Mar 3 and 4 are already in the file and give way to the
        // file's rows, which leaves three file days plus Mar 5 and 6.
        assertEquals(5, bars.size());
        // Close 2 is the file's value for Mar 4; the socket bar for that day has close 1.5.
        assertEquals(2, bars.get(2).close, 0);
        assertEquals(first + 3 * 86400L, bars.get(3).time);
        assertEquals(2.5f, bars.get(3).close, 0);
        // The maximum of 100 comes from the file rows; the socket bars kept for Mar 5 and 6 have
        // volumes 30 and 40.
        assertEquals(100, parse.getVolmax(), 0);
    }

    /** 15-minute candles gather the 5-minute bars of their quarter, and the newest knows whether it rose. */
    @Test
    public void quarterHourCandlesGatherTheirBarsAndTheNewestRisesOrFalls() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE kline_T (time INTEGER, datetime TEXT, openprice REAL, closeprice REAL,"
                + " highestprice REAL, lowestprice REAL, volume REAL)");
        // Rows start at 10:00 local time on Mar 2 and follow every 300 seconds.
        long first = day(2026, 3, 2) + 10 * 3600;
        float[][] openClose = {{2, 1}, {1, 1.5f}, {1.5f, 1.2f}, {1, 2}}; // 10:00, 10:05, 10:10, 10:15
        for (int i = 0; i < openClose.length; i++) {
            long time = first + i * 300L;
            db.execSQL("INSERT INTO kline_T VALUES (?, ?, ?, ?, 3, 0.5, 100)",
                    new Object[]{time, MarketDataUtils.getDate(time * 1000), openClose[i][0], openClose[i][1]});
        }
        DataParse parse = new DataParse();
        // An empty list, so only the file rows feed the candles.
        parse.setList(new ArrayList<>());
        parse.parseMin15(db, "kline_T");
        List<KLineBean> candles = parse.getMinSelDatas();
        // 10:00, 10:05 and 10:10 form one quarter: open 2 from the first row and close 1.2 from
        // the third, so it fell. 10:15 starts the next quarter alone with open 1 and close 2.
        assertEquals(2, candles.size());
        assertEquals(2, candles.get(0).open, 0);
        assertEquals(1.2f, candles.get(0).close, 0);
        assertFalse(candles.get(0).isRise);
        assertEquals(first + 900, candles.get(1).time);
        assertTrue(candles.get(1).isRise);
    }

    /**
     * The volume argument is the day's running total, which the test expects to be turned into the
     * amount for each minute.
     */
    private static PriceInfo minute(String hhmm, float price, float volumeSoFar) {
        PriceInfo p = new PriceInfo();
        p.setTime(day(2026, 3, 2) + MarketDataUtils.getMinDiff("00:00", hhmm) * 60L);
        p.setfOpenPrice(price);
        p.setfClosePrice(price);
        p.setfVolume(volumeSoFar);
        return p;
    }

    @Test
    public void minutesFillTheirGapsAndAverageTheirPrice() {
        DataParse parse = new DataParse();
        // The base 100 is the reference for per, which is (price - 100) / 100; for example, 0.01
        // for 101 and -0.02 for 98.
        parse.setBaseValue(100);
        List<PriceInfo> list = new ArrayList<>();
        list.add(minute("10:00", 101, 10));
        list.add(minute("10:01", 103, 40));
        list.add(minute("10:04", 98, 50));
        parse.setList(list);
        parse.parseMinutes("");
        List<MinutesBean> minutes = parse.getDatas();
        // Three samples at 10:00, 10:01 and 10:04 become five minutes. 10:02 and 10:03 repeat the
        // last price, 103, with zero volume. Each volume is the difference of the running totals:
        // 40 - 10 = 30 and 50 - 40 = 10.
        assertEquals(5, minutes.size());
        String[] times = {"10:00", "10:01", "10:02", "10:03", "10:04"};
        float[] prices = {101, 103, 103, 103, 98};
        float[] volumes = {10, 30, 0, 0, 10};
        for (int i = 0; i < 5; i++) {
            assertEquals(times[i], minutes.get(i).time);
            assertEquals(prices[i], minutes.get(i).cjprice, 0);
            assertEquals(volumes[i], minutes.get(i).cjnum, 0);
            assertEquals((prices[i] - 100) / 100, minutes.get(i).per, 1e-6);
        }
        // The average is weighted by volume over the minutes so far: (1010 + 3090) / 40 = 102.5 at
        // 10:03, and (1010 + 3090 + 980) / 50 = 101.6 at 10:04.
        assertEquals((10 * 101 + 30 * 103) / 40f, minutes.get(3).avprice, 1e-3);
        assertEquals((10 * 101 + 30 * 103 + 10 * 98) / 50f, minutes.get(4).avprice, 1e-3);
        // the axis is symmetric around the base, as wide as the farthest price
        assertEquals(97, parse.getMin(), 1e-4);
        // The farthest price is 103, which is 3 above the base, against 98, which is only 2 below,
        // so the bounds are 100 - 3 and 100 + 3.
        assertEquals(103, parse.getMax(), 1e-4);
        // Expected 30, the largest of the per-minute volumes 10, 30, 0, 0 and 10.
        assertEquals(30, parse.getMinVol(), 0);
        assertTrue(minutes.get(0).isRise);
        // A filled minute adds no volume, but the running sums still give it an average of 102.5,
        // not NaN.
        assertFalse(Float.isNaN(minutes.get(2).avprice));
    }
}
