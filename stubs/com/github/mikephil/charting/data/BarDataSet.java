// Stand-in for MPAndroidChart 2.2.x data.BarDataSet: bars with a gap between them and a highlight alpha.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float mBarSpace = 0.15f;
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Percent of each x slot left empty beside the bar. */
    public void setBarSpacePercent(float percent) { mBarSpace = percent / 100f; }
    public float getBarSpace() { return mBarSpace; }
    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
    public int getHighLightAlpha() { return mHighLightAlpha; }
}
