// Stand-in for MPAndroidChart 2.2.x data.LineDataSet (LineRadarDataSet folded in): line, circle and fill
// settings of one line.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float mLineWidth = Utils.convertDpToPixel(1f);
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private List<Integer> mCircleColors;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawFilled;
    private int mFillColor;
    private int mFillAlpha = 85;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        // The fill colour starts as the data set's own colour here, unlike the library, which
        // starts it at a fixed default colour of its own.
        mFillColor = getColor();
    }

    /**
     * The width is taken as given, unlike the library, which clamps it to 0.2 to 10 dp before
     * converting to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(width); }
    public float getLineWidth() { return mLineWidth; }
    public void setCircleRadius(float radius) { mCircleRadius = Utils.convertDpToPixel(radius); }
    public float getCircleRadius() { return mCircleRadius; }
    public void setCircleColors(List<Integer> colors) { mCircleColors = colors; }

    public int getCircleColor(int index) {
        return mCircleColors == null ? getColor() : mCircleColors.get(index % mCircleColors.size());
    }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    /** No curves here: lines are drawn straight between points. */
    public void setDrawCubic(boolean enabled) { }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setFillColor(int color) { mFillColor = color; }
    public int getFillColor() { return mFillColor; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    public int getFillAlpha() { return mFillAlpha; }
}
