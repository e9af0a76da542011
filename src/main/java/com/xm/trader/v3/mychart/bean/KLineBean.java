/*
 * One candlestick: prices, volume, time in seconds, date label and rise flag.
 */
package com.xm.trader.v3.mychart.bean;

public class KLineBean {
    public String date;
    public float open;
    public float close;
    public float high;
    public float low;
    public float vol;
    public long time;
    public boolean isRise;
}
