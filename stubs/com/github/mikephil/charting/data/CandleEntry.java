// Stand-in for MPAndroidChart 2.2.x data.CandleEntry: high, low, open and close at an x index; its value is
// the middle of high and low.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float mHigh, mLow, mOpen, mClose;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex);
        mHigh = shadowH;
        mLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() { return mHigh; }
    public float getLow() { return mLow; }
    public float getOpen() { return mOpen; }
    public float getClose() { return mClose; }
}
