// Stand-in for MPAndroidChart 2.2.x components.YAxis: the side, the label count and values (mEntries),
// the space above/below the data, the label formatter, and per-label text colours (setValueTextColors is
// the project's own addition to the library).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public float[] mEntries = new float[0];
    public int mEntryCount;
    /** Decimals the default formatter shows, from the label interval. */
    public int mDecimals;

    private final AxisDependency mAxisDependency;
    private int mLabelCount = 6;
    private boolean mForceLabels, mShowOnlyMinMax, mGranularityEnabled;
    private float mSpacePercentTop = 10f, mSpacePercentBottom = 10f;
    private YAxisValueFormatter mFormatter;
    private List<Integer> mValueTextColors;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }
    /** Labels are always drawn outside the content rect. */
    public void setPosition(YAxisLabelPosition pos) { }

    /** count labels (2..25); with force they are spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(count, 25));
        mForceLabels = force;
    }

    public void setShowOnlyMinMax(boolean enabled) { mShowOnlyMinMax = enabled; }
    /** The label interval is then at least 1. */
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    /** Space above the highest value, in percent of the data range. */
    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }

    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) setAxisMinValue(0f);
        else resetAxisMinValue();
    }

    public void setValueFormatter(YAxisValueFormatter f) { mFormatter = f; }

    public YAxisValueFormatter getValueFormatter() {
        if (mFormatter != null) return mFormatter;
        return (value, axis) -> new DecimalFormat(axis.mDecimals == 0 ? "#,##0"
                : "#,##0." + new String(new char[axis.mDecimals]).replace('\0', '0')).format(value);
    }

    public String getFormattedLabel(int index) {
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    /** Per-label colours, in label order (the project's addition). */
    public void setValueTextColors(List<Integer> colors) { mValueTextColors = colors; }

    public int getValueTextColor(int index) {
        return mValueTextColors != null && index < mValueTextColors.size() ? mValueTextColors.get(index) : mTextColor;
    }

    /** Sets the axis range around the data's min and max, then the label values inside it. */
    public void computeAxis(float dataMin, float dataMax) {
        float range = dataMax - dataMin;
        if (range == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
            range = 2f;
        }
        mAxisMinimum = Float.isNaN(mCustomAxisMin) ? dataMin - range * mSpacePercentBottom / 100f : mCustomAxisMin;
        mAxisMaximum = Float.isNaN(mCustomAxisMax) ? dataMax + range * mSpacePercentTop / 100f : mCustomAxisMax;
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1f;
        mAxisRange = mAxisMaximum - mAxisMinimum;

        double interval;
        if (mShowOnlyMinMax) {
            mEntries = new float[]{mAxisMinimum, mAxisMaximum};
            interval = mAxisRange;
        } else if (mForceLabels) {
            interval = mAxisRange / (mLabelCount - 1);
            mEntries = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) mEntries[i] = (float) (mAxisMinimum + i * interval);
        } else {
            // a round interval (1, 2 or 5 times a power of ten) giving about mLabelCount labels
            double raw = mAxisRange / mLabelCount;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            double r = raw / mag;
            interval = (r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1) * mag;
            if (mGranularityEnabled) interval = Math.max(interval, 1);
            double first = Math.ceil(mAxisMinimum / interval) * interval;
            int n = Math.max(0, (int) Math.floor((mAxisMaximum - first) / interval + 1e-6) + 1);
            mEntries = new float[n];
            for (int i = 0; i < n; i++) mEntries[i] = (float) (first + i * interval);
        }
        mEntryCount = mEntries.length;
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }
}
