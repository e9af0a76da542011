/*
 * Turns price records into chart series: an intraday minute line of MinutesBean points and
 * KLineBean candles for day, week, month and 1-, 5-, 15-, 30- and 60-minute periods. Live records
 * arrive through setList (minute) and setdList (day). Longer history is read from an SQLite table,
 * cached, and then extended with the live records. Week and month candles are built by first
 * running parseDayData and then folding dayDatas. The 15-, 30- and 60-minute candles come from
 * parseMin5 followed by parseMinByType. setBaseValue must come before parseMinutes, because
 * change, percent and the y-range are measured from it.
 */
package com.xm.trader.v3.mychart.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.xm.trader.v3.model.bean.PriceInfo;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataParse {
    /**
     * Minute records; parseMin1 and parseMin5 need it non-null, while parseMinutes returns early
     * when it is null or empty.
     */
    private List<PriceInfo> list;
    /**
     * Day records; parseDayData reads it on both paths, so it must be set before any day, week or
     * month parse.
     */
    private List<PriceInfo> dList;
    public boolean isGet = false;
    public boolean isGetDay = false;

    public void setList(List<PriceInfo> lists) {
        list = lists;
        isGet = true;
    }

    public void setdList(List<PriceInfo> lists) {
        dList = lists;
        isGetDay = true;
    }

    /**
     * Largest absolute gap between a minute price and baseValue; parseMinutes only ever raises it
     * and never resets it, and getMin/getMax build a symmetric range from it.
     */
    private float permaxmin;
    /**
     * Holds the largest per-minute volume seen by parseMinutes, kept across calls.
     */
    private float minVol;
    public boolean isGetBase;
    /**
     * Zero until setBaseValue is called.
     */
    private float baseValue;
    /**
     * Largest day volume read from the table; live day records do not feed it.
     */
    private float volmax;
    /**
     * Largest per-bar volume from the most recent parseMin table read, reset at its start.
     */
    private float minSelectVol;

    public DataParse() {
    }

    /**
     * Getters return these lists themselves, and parses clear and refill them in place, so a held
     * reference sees the new contents.
     */
    private ArrayList<MinutesBean> datas = new ArrayList<>();
    private ArrayList<KLineBean> dayDatas = new ArrayList<>();
    private ArrayList<KLineBean> weekDatas = new ArrayList<>();
    private ArrayList<KLineBean> monthDatas = new ArrayList<>();
    private ArrayList<KLineBean> minSelDatas = new ArrayList<>();
    /**
     * Table-read caches, filled only while empty and then reused, so later calls only re-append
     * live records.
     */
    private ArrayList<KLineBean> min1DbDatas = new ArrayList<>();
    private ArrayList<KLineBean> min5DbDatas = new ArrayList<>();
    /**
     * Index-to-date labels; both the day table read and parseMin write them from index 0, so
     * whichever ran last owns the low indexes.
     */
    private SparseArray<String> xValuesLabel = new SparseArray<>();

    //解析分钟数据
    public synchronized void parseMinutes(String EndTime) {
        // With no records the previous datas stay as they were.
        if (list == null || list.size() == 0) {
            return;
        }
        datas.clear();
        //数据处理
        float totalvol = 0;
        int listsize = list.size();
        for (int i = 0; i < listsize; i++) {
            PriceInfo model = list.get(i);
            String time = MarketDataUtils.getHourAndMin(model.getTime());
            MinutesBean data = new MinutesBean();
            data.time = time;
            data.cjprice = model.getfClosePrice();
            if (i != 0) {
                MinutesBean pritdata = datas.get(datas.size() - 1);
                String pritime = pritdata.time;
                // pritdata is fixed before filling, so every filler copies the last real point. A
                // diff of 3 runs j = 1 and 2 and adds two fillers with zero volume and the
                // previous price, total and average.
                int diff = MarketDataUtils.getMinDiff(pritime, time);
                if (diff != 1) {
                    // fill the missing minutes with the previous values, stopping at the end time
                    for (int j = 1; diff != j; j++) {
                        // This checks the newest bean, filler or real, so padding halts as soon as
                        // a time contained in EndTime is reached.
                        if (EndTime.contains(datas.get(datas.size() - 1).time)) {
                            break;
                        }
                        MinutesBean databu = new MinutesBean();
                        databu.time = MarketDataUtils.getTimeByIndex(pritime, j);
                        databu.cjprice = pritdata.cjprice;
                        databu.cjnum = 0;
                        databu.total = pritdata.total;
                        databu.avprice = pritdata.avprice;
                        databu.cha = pritdata.cha;
                        databu.per = pritdata.per;
                        databu.isRise = pritdata.isRise;
                        datas.add(databu);
                    }
                }
                // Volume is taken as the step in cumulative volume from the previous raw record; a
                // drop gives a negative step, which is clamped to zero.
                data.cjnum = model.getfVolume() - list.get(i - 1).getfVolume();
                if (data.cjnum < 0) {
                    data.cjnum = 0;
                }
                totalvol += data.cjnum;
                // total is running turnover, the sum of price × volume, and the average is
                // turnover over volume. Example: 100 at 10 gives 1000; a cumulative 150 at 12 adds
                // 50 × 12 = 600, so the average is 1600 / 150 ≈ 10.67.
                data.total = data.cjnum * data.cjprice + datas.get(datas.size() - 1).total;
                // If all volumes so far are zero, both totals are zero and avprice is NaN.
                data.avprice = data.total / totalvol;
            } else {
                data.cjnum = model.getfVolume();
                totalvol += data.cjnum;
                data.avprice = data.cjprice;
                data.total = data.cjnum * data.cjprice;
            }
            // With baseValue still zero, per is infinite or NaN.
            data.cha = data.cjprice - baseValue;
            data.per = data.cha / baseValue;

            if (Math.abs(data.cjprice - baseValue) > permaxmin) {
                permaxmin = Math.abs(data.cjprice - baseValue);
            }
            minVol = Math.max(data.cjnum, minVol);
            // A bar counts as rising when close is at or above open; only a strictly lower close
            // marks it falling.
            data.isRise = model.getfOpenPrice() - model.getfClosePrice() > 0 ? false : true;
            datas.add(data);
        }
        // If every price equals the base, the range falls back to 2% of it: a base of 50 gives 1,
        // so the range is 49 to 51.
        if (permaxmin == 0) {
            permaxmin = baseValue * 0.02f;
        }
    }

    //解析日K数据
    public synchronized void parseDayData(SQLiteDatabase db, String tableName) {
        // A null database rebuilds the day series from dList alone. Times are seconds, hence the
        // ×1000 for the millisecond date.
        if (db == null) {
            dayDatas.clear();
            for (PriceInfo model : dList) {
                KLineBean data = new KLineBean();
                data.time = model.getTime();
                data.date = MarketDataUtils.getDate(model.getTime() * 1000L);
                data.open = model.getfOpenPrice();
                data.close = model.getfClosePrice();
                data.high = model.getfHighestPrice();
                data.low = model.getfLowestPrice();
                data.vol = model.getfVolume();
                data.isRise = data.open - data.close > 0 ? false : true;
                dayDatas.add(data);
            }
        } else {
            // The table is read only while dayDatas is empty, so once any call has filled it,
            // including a null-db call, later calls just append newer live days.
            if (dayDatas.size() == 0) {
                ArrayList<KLineBean> dayDbDatas = new ArrayList<>();
                Cursor cursor = db.query(tableName, new String[]{"time", "datetime", "openprice", "closeprice", "highestprice", "lowestprice", "volume"}, null, null, null, null, null);
                int index = 0;
                while (cursor.moveToNext()) {
                    KLineBean data = new KLineBean();
                    data.time = cursor.getLong(0);
                    data.date = cursor.getString(1);
                    data.open = cursor.getFloat(2);
                    data.close = cursor.getFloat(3);
                    data.high = cursor.getFloat(4);
                    data.low = cursor.getFloat(5);
                    data.vol = cursor.getFloat(6);
                    volmax = Math.max(data.vol, volmax);
                    xValuesLabel.put(index++, data.date);
                    data.isRise = data.open - data.close > 0 ? false : true;
                    dayDbDatas.add(data);
                }
                cursor.close();
                dayDatas.clear();
                dayDatas.addAll(dayDbDatas);
            }
            // The table needs at least one row here. Only live days later than the newest bean are
            // appended, so repeated calls do not add a day twice.
            KLineBean data = dayDatas.get(dayDatas.size() - 1);
            for (int i = 0; i < dList.size(); i++) {
                PriceInfo model = dList.get(i);
                if (model.getTime() > data.time) {
                    KLineBean bean = new KLineBean();
                    bean.time = model.getTime();
                    bean.date = MarketDataUtils.getDate(model.getTime() * 1000L);
                    bean.open = model.getfOpenPrice();
                    bean.close = model.getfClosePrice();
                    bean.high = model.getfHighestPrice();
                    bean.low = model.getfLowestPrice();
                    bean.vol = model.getfVolume();
                    bean.isRise = bean.open - bean.close > 0 ? false : true;
                    dayDatas.add(bean);
                }
            }
        }
    }

    //解析周K数据
    public synchronized void parseWeekData(SQLiteDatabase db, String tableName) {
        // The day series is refreshed first, so week candles cover the same days as getKLineDatas.
        parseDayData(db, tableName);
        List<KLineBean> weekDbDatas = new ArrayList<>();
        KLineBean data;
        for (int i = 0; i < dayDatas.size(); i++) {
            data = dayDatas.get(i);
            if (i == 0) {
                KLineBean bean = new KLineBean();
                bean.date = data.date;
                bean.time = data.time;
                bean.open = data.open;
                bean.close = data.close;
                bean.high = data.high;
                bean.low = data.low;
                bean.vol = data.vol;
                // The anchor moves back weekday × 86400 s: a weekday of 3 shifts it 259200 s, and
                // the label is redone from the new time.
                int weekday = MarketDataUtils.getWeekOfDate(new Date(bean.time * 1000));
                if (weekday != 0) {
                    bean.time -= 24 * 60 * 60 * weekday;
                    bean.date = MarketDataUtils.getDate(bean.time * 1000);
                }
                weekDbDatas.add(bean);
            } else {
                KLineBean bean = weekDbDatas.get(weekDbDatas.size() - 1);
                long diff = data.time - bean.time;
                // 604800 s is seven days. A day joins the current week candle while it is less than
                // seven days after that candle's anchor time (its Sunday); the next Sunday starts a new one.
                if (diff < 604800) {
                    // An open week only folds in high, low and volume; its close is set when the
                    // week ends or the data runs out.
                    bean.high = Math.max(bean.high, data.high);
                    bean.low = Math.min(bean.low, data.low);
                    bean.vol += data.vol;
                } else {
                    // A finished week closes on the close of the day before the one that opens the
                    // next week.
                    bean.close = dayDatas.get(i - 1).close;
                    bean.isRise = bean.open - bean.close > 0 ? false : true;

                    KLineBean beanData = new KLineBean();
                    beanData.date = data.date;
                    beanData.time = data.time;
                    beanData.open = data.open;
                    beanData.close = data.close;
                    beanData.high = data.high;
                    beanData.low = data.low;
                    beanData.vol = data.vol;
                    int weekday = MarketDataUtils.getWeekOfDate(new Date(beanData.time * 1000));

                    if (weekday != 0) {
                        beanData.time -= 24 * 60 * 60 * weekday;
                        beanData.date = MarketDataUtils.getDate(beanData.time * 1000);
                    }

                    weekDbDatas.add(beanData);
                }
                if (i == dayDatas.size() - 1) {
                    // the last day closes the candle it belongs to, the new one if it started one
                    bean = weekDbDatas.get(weekDbDatas.size() - 1);
                    bean.close = data.close;
                    bean.isRise = bean.open - bean.close > 0 ? false : true;
                }
            }
        }
        weekDatas.clear();
        weekDatas.addAll(weekDbDatas);
    }

    //解析月K数据
    public synchronized void parseMonthData(SQLiteDatabase db, String tableName) {
        // Month candles are rebuilt from a fresh day series on every call.
        parseDayData(db, tableName);
        List<KLineBean> monthDbDatas = new ArrayList<>();
        KLineBean data;
        for (int i = 0; i < dayDatas.size(); i++) {
            data = dayDatas.get(i);
            if (i == 0) {
                KLineBean bean = new KLineBean();
                bean.date = data.date;
                bean.time = data.time;
                bean.open = data.open;
                bean.close = data.close;
                bean.high = data.high;
                bean.low = data.low;
                bean.vol = data.vol;
                // Characters 8–9 are read as the day of month and 0–6 as year-month, so labels
                // must follow a yyyy-MM-dd layout. Day 15 moves the anchor back 14 × 86400 =
                // 1209600 s to the 1st.
                int day = Integer.parseInt(bean.date.substring(8, 10));
                if (day != 1) {
                    bean.time -= 24 * 60 * 60 * (day - 1);
                    bean.date = MarketDataUtils.getDate(bean.time * 1000);
                }
                monthDbDatas.add(bean);
            } else {
                KLineBean bean = monthDbDatas.get(monthDbDatas.size() - 1);
                // Months split on a change of year-month prefix between consecutive days, not on
                // elapsed time, so gaps inside a month stay in one candle.
                String predate = dayDatas.get(i - 1).date.substring(0, 7);
                String date = data.date.substring(0, 7);
                if (TextUtils.equals(predate, date)) {//同月
                    bean.high = Math.max(bean.high, data.high);
                    bean.low = Math.min(bean.low, data.low);
                    bean.vol += data.vol;
                } else {
                    bean.close = dayDatas.get(i - 1).close;
                    bean.isRise = bean.open - bean.close > 0 ? false : true;

                    KLineBean beanData = new KLineBean();
                    beanData.date = data.date;
                    beanData.time = data.time;
                    beanData.open = data.open;
                    beanData.close = data.close;
                    beanData.high = data.high;
                    beanData.low = data.low;
                    beanData.vol = data.vol;
                    int day = Integer.parseInt(beanData.date.substring(8, 10));
                    if (day != 1) {
                        beanData.time -= 24 * 60 * 60 * (day - 1);
                        beanData.date = MarketDataUtils.getDate(beanData.time * 1000);
                    }
                    monthDbDatas.add(beanData);
                }
                if (i == dayDatas.size() - 1) {
                    // the last day closes the candle it belongs to, the new one if it started one
                    bean = monthDbDatas.get(monthDbDatas.size() - 1);
                    bean.close = data.close;
                    bean.isRise = bean.open - bean.close > 0 ? false : true;
                }
            }
        }
        monthDatas.clear();
        monthDatas.addAll(monthDbDatas);
    }

    public synchronized ArrayList<KLineBean> parseMin(SQLiteDatabase db, String tableName) {
        // Reads every row into new candles and returns them without touching the caches; the
        // caller decides where to keep them.
        minSelectVol = 0;
        float preTotalvol = 0;
        ArrayList<KLineBean> mindataDbDatas = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"time", "datetime", "openprice", "closeprice", "highestprice", "lowestprice", "volume"}, null, null, null, null, null);
        int index = 0;
        while (cursor.moveToNext()) {
            KLineBean data = new KLineBean();
            data.time = cursor.getLong(0);
            data.date = cursor.getString(1);
            data.open = cursor.getFloat(2);
            data.close = cursor.getFloat(3);
            data.high = cursor.getFloat(4);
            data.low = cursor.getFloat(5);
            if (mindataDbDatas.size() == 0) {
                data.vol = cursor.getFloat(6);
            } else {
                // Volume is differenced against the last non-zero cumulative value. Example: 500
                // then 520 gives 20; a following 30 is below 520, so it is taken whole as 30.
                float temp = cursor.getFloat(6) - preTotalvol;
                if (temp < 0) {
                    data.vol = cursor.getFloat(6);
                } else {
                    data.vol = temp;
                }
            }
            // Zero readings keep the old baseline, so the next row still differences against the
            // last real total.
            if (cursor.getFloat(6) != 0)
                preTotalvol = cursor.getFloat(6);
            minSelectVol = Math.max(data.vol, minSelectVol);
            xValuesLabel.put(index++, data.date);
            data.isRise = data.open - data.close > 0 ? false : true;
            mindataDbDatas.add(data);
        }
        cursor.close();
        return mindataDbDatas;
    }

    //解析选定的分钟数据
    public synchronized void parseMin1(SQLiteDatabase db, String tableName) {
        if (min1DbDatas.size() == 0)
            min1DbDatas = parseMin(db, tableName);
        minSelDatas.clear();
        minSelDatas.addAll(min1DbDatas);
        // Each live record becomes one bar whose volume is the step from the previous record; the
        // first takes its value whole.
        for (int i = 0; i < list.size(); i++) {
            PriceInfo model = list.get(i);
            KLineBean data = new KLineBean();
            data.time = model.getTime();
            data.date = MarketDataUtils.getDate(model.getTime() * 1000L);
            data.open = model.getfOpenPrice();
            data.close = model.getfClosePrice();
            data.high = model.getfHighestPrice();
            data.low = model.getfLowestPrice();
            if (i == 0) {
                data.vol = model.getfVolume();
            } else {
                data.vol = model.getfVolume() - list.get(i - 1).getfVolume();
            }
            data.isRise = data.open - data.close > 0 ? false : true;
            minSelDatas.add(data);
        }
    }

    //解析选定的5分钟数据
    public synchronized void parseMin5(SQLiteDatabase db, String tableName) {
        if (min5DbDatas.size() == 0)
            min5DbDatas = parseMin(db, tableName);
        minSelDatas.clear();
        minSelDatas.addAll(min5DbDatas);
        for (int i = 0; i < list.size(); i++) {
            PriceInfo model = list.get(i);
            String date = MarketDataUtils.getDate(model.getTime() * 1000L);
            KLineBean data;
            // Characters 14–15 are the minute. Buckets round down to a multiple of five: at 10:37,
            // 37 % 5 = 2, so the time moves back 120 s to 10:35.
            int mintues = Integer.parseInt(date.substring(14, 16));
            if (i == 0) {
                data = new KLineBean();
                data.date = date;
                data.time = model.getTime();
                data.open = model.getfOpenPrice();
                data.close = model.getfClosePrice();
                data.high = model.getfHighestPrice();
                data.low = model.getfLowestPrice();
                data.vol = model.getfVolume();
                if (mintues % 5 != 0) {
                    data.time = data.time - (mintues % 5) * 60;
                    data.date = MarketDataUtils.getDate(data.time * 1000);
                }
                data.isRise = data.open - data.close > 0 ? false : true;
                minSelDatas.add(data);
            } else {
                // A record joins the newest bar while under 300 s past its anchor, so 10:35–10:39
                // fold into the 10:35 bar and 10:40 opens the next one.
                if ((model.getTime() - minSelDatas.get(minSelDatas.size() - 1).time) < 5 * 60) {
                    data = minSelDatas.get(minSelDatas.size() - 1);
                    data.close = model.getfClosePrice();
                    data.high = Math.max(data.high, model.getfHighestPrice());
                    data.low = Math.min(data.low, model.getfLowestPrice());
                    data.vol += model.getfVolume() - list.get(i - 1).getfVolume();
                } else {
                    data = new KLineBean();
                    data.date = date;
                    data.time = model.getTime();
                    data.open = model.getfOpenPrice();
                    data.close = model.getfClosePrice();
                    data.high = model.getfHighestPrice();
                    data.low = model.getfLowestPrice();
                    data.vol = model.getfVolume() - list.get(i - 1).getfVolume();
                    if (mintues % 5 != 0) {
                        data.time = data.time - (mintues % 5) * 60;
                        data.date = MarketDataUtils.getDate(data.time * 1000);
                    }
                    data.isRise = data.open - data.close > 0 ? false : true;
                    minSelDatas.add(data);
                }
            }
        }
    }

    //解析选定的15分钟数据
    public synchronized void parseMin15(SQLiteDatabase db, String tableName) {
        // Rebuilds the 5-minute series, cached bars included, and then regroups it into wider
        // bars.
        parseMin5(db, tableName);
        parseMinByType(15);
    }

    /**
     * Regroups minSelDatas into n-minute bars, rounded like parseMin5. For n = 15, a 10:37 bar
     * anchors at 10:30 (420 s back) and collects until 10:45; for n = 60 the anchor falls on the
     * hour.
     */
    private synchronized void parseMinByType(int n) {
        ArrayList<KLineBean> newList = new ArrayList<>();
        KLineBean data, bean;
        for (int i = 0; i < minSelDatas.size(); i++) {
            bean = minSelDatas.get(i);
            int mintues = Integer.parseInt(bean.date.substring(14, 16));
            if (i == 0) {
                data = new KLineBean();
                data.date = bean.date;
                data.time = bean.time;
                data.open = bean.open;
                data.close = bean.close;
                data.high = bean.high;
                data.low = bean.low;
                data.vol = bean.vol;
                if (mintues % n != 0) {
                    data.time = data.time - (mintues % n) * 60;
                    data.date = MarketDataUtils.getDate(data.time * 1000);
                }
                newList.add(data);
            } else {
                data = newList.get(newList.size() - 1);
                long diff = bean.time - data.time;
                if (diff < n * 60) {
                    data.close = bean.close;
                    data.high = Math.max(data.high, bean.high);
                    data.low = Math.min(data.low, bean.low);
                    data.vol += bean.vol;
                } else {
                    // isRise is set only when a bar is closed here or at the last index.
                    data.isRise = data.open - data.close > 0 ? false : true;
                    KLineBean beanData = new KLineBean();
                    beanData.date = bean.date;
                    beanData.time = bean.time;
                    beanData.open = bean.open;
                    beanData.close = bean.close;
                    beanData.high = bean.high;
                    beanData.low = bean.low;
                    beanData.vol = bean.vol;
                    if (mintues % n != 0) {
                        beanData.time = beanData.time - (mintues % n) * 60;
                        beanData.date = MarketDataUtils.getDate(beanData.time * 1000);
                    }
                    newList.add(beanData);
                }
                if (i == minSelDatas.size() - 1) {
                    data = newList.get(newList.size() - 1);
                    data.isRise = data.open - data.close > 0 ? false : true;
                }
            }
        }
        minSelDatas.clear();
        minSelDatas.addAll(newList);
    }

    //解析选定的30分钟数据
    public synchronized void parseMin30(SQLiteDatabase db, String tableName) {
        parseMin5(db, tableName);
        parseMinByType(30);
    }

    //解析选定的60分钟数据
    public synchronized void parseMin60(SQLiteDatabase db, String tableName) {
        parseMin5(db, tableName);
        parseMinByType(60);
    }

    /**
     * The range is symmetric around the base: a base of 100 and permaxmin of 3 give 97 to 103.
     */
    public float getMin() {
        return baseValue - permaxmin;
    }

    public float getMax() {
        return baseValue + permaxmin;
    }

    /**
     * The same half-range as a fraction of the base, 3 / 100 = 0.03.
     */
    public float getPercentMax() {
        return permaxmin / baseValue;
    }

    public float getPercentMin() {
        return -getPercentMax();
    }

    public float getMinVol() {
        return minVol;
    }

    public float getVolmax() {
        return volmax;
    }

    public float getMinSelectVol() {
        return minSelectVol;
    }

    public ArrayList<MinutesBean> getDatas() {
        return datas;
    }

    public ArrayList<KLineBean> getweekDatas() {
        return weekDatas;
    }

    public ArrayList<KLineBean> getMonthDatas() {
        return monthDatas;
    }

    public ArrayList<KLineBean> getKLineDatas() {
        return dayDatas;
    }

    public ArrayList<KLineBean> getMinSelDatas() {
        return minSelDatas;
    }

    /**
     * Call this before parseMinutes so that change, percent and range use this base.
     */
    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        isGetBase = true;
    }
}
