// Stand-in for MPAndroidChart 2.2.x components.AxisBase: what an axis draws (labels, grid lines, axis line,
// limit lines), its colours, a fixed minimum/maximum if set, and the range the chart computed.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    protected float mCustomAxisMin = Float.NaN;
    protected float mCustomAxisMax = Float.NaN;
    public float mAxisMaximum, mAxisMinimum, mAxisRange;

    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    /**
     * Any number of limit lines is accepted silently here, while the library, which also adds
     * them, logs a warning once there are more than six.
     */
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public void setAxisMinValue(float min) { mCustomAxisMin = min; }
    public void resetAxisMinValue() { mCustomAxisMin = Float.NaN; }
    public void setAxisMaxValue(float max) { mCustomAxisMax = max; }
}
