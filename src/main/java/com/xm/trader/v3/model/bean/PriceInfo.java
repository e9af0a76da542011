/*
 * Holds one price record: open, close, high and low as float, plus fVolume, fAmount and a long
 * time. Each field has a getter and setter with no checks, so values such as a high below the low
 * are stored as given.
 */
package com.xm.trader.v3.model.bean;

public class PriceInfo {
    private float fOpenPrice;
    private float fClosePrice;
    private float fHighestPrice;
    private float fLowestPrice;
    /**
     * Volume and amount are float, so large totals lose exactness: above 16777216 (2^24), not
     * every whole number can be stored.
     */
    private float fVolume;
    private float fAmount;
    /**
     * A long whose unit is not stated here; it stays 0 until setTime is called.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getfOpenPrice() {
        return fOpenPrice;
    }

    public void setfOpenPrice(float fOpenPrice) {
        this.fOpenPrice = fOpenPrice;
    }

    public float getfClosePrice() {
        return fClosePrice;
    }

    public void setfClosePrice(float fClosePrice) {
        this.fClosePrice = fClosePrice;
    }

    public float getfHighestPrice() {
        return fHighestPrice;
    }

    public void setfHighestPrice(float fHighestPrice) {
        this.fHighestPrice = fHighestPrice;
    }

    public float getfLowestPrice() {
        return fLowestPrice;
    }

    public void setfLowestPrice(float fLowestPrice) {
        this.fLowestPrice = fLowestPrice;
    }

    public float getfVolume() {
        return fVolume;
    }

    public void setfVolume(float fVolume) {
        this.fVolume = fVolume;
    }

    public float getfAmount() {
        return fAmount;
    }

    public void setfAmount(float fAmount) {
        this.fAmount = fAmount;
    }
}
