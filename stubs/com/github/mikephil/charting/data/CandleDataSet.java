// Stand-in for MPAndroidChart 2.2.x data.CandleDataSet: colours and paint styles of rising, falling and flat
// candles, and their shadow (high-low line). A colour left at 0 means the data set's colour.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> implements ICandleDataSet {

    private float mShadowWidth = Utils.convertDpToPixel(1f);
    private boolean mShadowColorSameAsCandle;
    private int mShadowColor, mIncreasingColor, mDecreasingColor, mNeutralColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.FILL;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setShadowWidth(float width) { mShadowWidth = Utils.convertDpToPixel(width); }
    public float getShadowWidth() { return mShadowWidth; }
    public void setShadowColor(int color) { mShadowColor = color; }
    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    public void setDecreasingColor(int color) { mDecreasingColor = color; }
    public void setNeutralColor(int color) { mNeutralColor = color; }
    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }
    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }

    /** Colour of a candle: rising (close above open), falling, or flat. */
    public int getCandleColor(CandleEntry e) {
        int c = e.getClose() > e.getOpen() ? mIncreasingColor : e.getClose() < e.getOpen() ? mDecreasingColor : mNeutralColor;
        // Here 0 means unset, so a fully transparent colour cannot be chosen, because it falls
        // back to the data set colour; the library marks an unset colour with its own
        // ColorTemplate.COLOR_NONE value instead.
        return c == 0 ? getColor() : c;
    }

    public Paint.Style getCandleStyle(CandleEntry e) {
        return e.getClose() >= e.getOpen() ? mIncreasingPaintStyle : mDecreasingPaintStyle;
    }

    public int getShadowColor(CandleEntry e) {
        return mShadowColorSameAsCandle || mShadowColor == 0 ? getCandleColor(e) : mShadowColor;
    }
}
