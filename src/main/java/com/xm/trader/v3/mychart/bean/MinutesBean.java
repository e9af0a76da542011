/*
 * One intraday point: price, volume, running average and change from the base.
 */
package com.xm.trader.v3.mychart.bean;

public class MinutesBean {
    public String time;
    public float cjprice;
    public float avprice = Float.NaN;
    public float cjnum;
    public float cha;
    public float per;
    public float total;
    public boolean isRise;
}
