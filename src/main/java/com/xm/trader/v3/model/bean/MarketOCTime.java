/*
 * Mutable row holder for the times table, with setters so a database reader can fill it. The hours
 * and weekdays stay as raw delimited text that callers must split themselves.
 */
package com.xm.trader.v3.model.bean;

/**
 * market_time.db 中 times 表的一行 (不是 JSON)
 */
public class MarketOCTime {

    private int index;
    private String time;//"close~open,close~open"
    private String week;//"1,2,3,4,5"

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
