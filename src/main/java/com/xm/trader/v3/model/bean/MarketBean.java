/*
 * Holds one quoted item's code, name, latest and closing price, precision, step and a list of
 * integers, plus an isGetData flag that starts false. getChange_range is the only derived value:
 * on each call it passes the current latest and closing prices to MarketDataUtils.getPercent.
 * Nothing is cached, so the result always follows the latest setter calls.
 */
package com.xm.trader.v3.model.bean;

import com.xm.trader.v3.util.MarketDataUtils;

import java.io.Serializable;
import java.util.List;

public class MarketBean implements Serializable {
    private int index;
    private String mpcode;
    private String mpname;
    private float newest_price;//最新价
    private float fClosePrice;
    /**
     * Kept by reference as set, and null until setOCTlist is called.
     */
    private List<Integer> OCTlist;
    private int precision;//价格精度
    private double step;//价格步幅
    private int marketID;
    /**
     * Starts false and changes only through setGetData; the accessor pair names the property
     * getData.
     */
    private boolean isGetData=false;

    public boolean isGetData() {
        return isGetData;
    }

    public void setGetData(boolean getData) {
        isGetData = getData;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMpcode() {
        return mpcode;
    }

    public void setMpcode(String mpcode) {
        this.mpcode = mpcode;
    }

    public String getMpname() {
        return mpname;
    }

    public void setMpname(String mpname) {
        this.mpname = mpname;
    }

    public float getNewest_price() {
        return newest_price;
    }

    public void setNewest_price(float newest_price) {
        this.newest_price = newest_price;
    }

    /**
     * No field backs this; newest_price is passed first and fClosePrice second, and a zero
     * fClosePrice goes to getPercent as is, so that method decides what the zero case returns.
     */
    public String getChange_range() {
        return MarketDataUtils.getPercent(newest_price,fClosePrice);
    }

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    public List<Integer> getOCTlist() {
        return OCTlist;
    }

    public void setOCTlist(List<Integer> OCTlist) {
        this.OCTlist = OCTlist;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public float getfClosePrice() {
        return fClosePrice;
    }

    public void setfClosePrice(float fClosePrice) {
        this.fClosePrice = fClosePrice;
    }

    /**
     * Prints stored fields only; the derived change range is left out.
     */
    @Override
    public String toString() {
        return "MarketBean{" +
                "index=" + index +
                ", mpcode='" + mpcode + '\'' +
                ", mpname='" + mpname + '\'' +
                ", newest_price=" + newest_price +
                ", fClosePrice=" + fClosePrice +
                ", OCTlist=" + OCTlist +
                ", precision=" + precision +
                ", step=" + step +
                ", marketID=" + marketID +
                ", isGetData=" + isGetData +
                '}';
    }
}
