// Stand-in for MPAndroidChart 2.2.x data.DataSet (with BaseDataSet, BarLineScatterCandleBubbleDataSet and
// LineScatterCandleRadarDataSet folded in): a labelled list of entries, sorted by x index, with its colours,
// value-text settings, axis side and highlight settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    /**
     * This is a fixed pattern of up to two decimals with grouping, whatever the data; the
     * library's default formatter instead takes its decimal count from the range of the data.
     */
    private static final ValueFormatter DEFAULT_FORMATTER =
            (value, entry, dataSetIndex, viewPortHandler) -> new DecimalFormat("#,##0.##").format(value);

    protected final List<T> mValues;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private List<Integer> mValueColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mHighlightEnabled = true;
    private boolean mDrawValues = true;
    private boolean mDrawHorizontalHighlightIndicator = true;
    private int mHighLightColor = Color.GRAY;
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = Utils.convertDpToPixel(9f);

    public DataSet(List<T> yVals, String label) {
        mValues = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(74, 165, 255));
        mValueColors.add(Color.BLACK);
    }

    @Override public String getLabel() { return mLabel; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }

    @Override
    public T getEntryForXIndex(int xIndex) {
        // Only an exact x index matches here, and with duplicate x indices any one of them may be
        // returned; the library's search falls back to the closest entry and returns the first of
        // the duplicates.
        int lo = 0, hi = mValues.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int x = mValues.get(mid).getXIndex();
            if (x == xIndex) return mValues.get(mid);
            if (x < xIndex) lo = mid + 1; else hi = mid - 1;
        }
        return null;
    }

    /** Widens minMax[0]/[1] by the entries between the two x indices (candles by low/high); NaN is skipped. */
    public void calcMinMax(int fromX, int toX, float[] minMax) {
        for (T e : mValues) {
            if (e.getXIndex() < fromX || e.getXIndex() > toX) continue;
            float lo = e instanceof CandleEntry ? ((CandleEntry) e).getLow() : e.getVal();
            float hi = e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getVal();
            if (lo < minMax[0]) minMax[0] = lo;
            if (hi > minMax[1]) minMax[1] = hi;
        }
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }
    @Override public int getColor() { return mColors.get(0); }
    /** Colours repeat when there are fewer colours than entries. */
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setValueTextColors(List<Integer> colors) { mValueColors = colors; }
    public int getValueTextColor(int index) { return mValueColors.get(index % mValueColors.size()); }
    @Override public void setValueTextSize(float size) { mValueTextSize = Utils.convertDpToPixel(size); }
    public float getValueTextSize() { return mValueTextSize; }
    @Override public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    public ValueFormatter getValueFormatter() { return mValueFormatter == null ? DEFAULT_FORMATTER : mValueFormatter; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    @Override public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    public int getHighLightColor() { return mHighLightColor; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlightIndicator; }
}
