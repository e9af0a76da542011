// Stand-in for MPAndroidChart 2.2.x data.ChartData (BarLineScatterCandleBubbleData folded in): the x labels
// and the data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<String> mXVals;
    protected final List<T> mDataSets;

    protected ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        // Unlike the library, this stub computes no y minimum or maximum, and it does not reject a
        // data set that has more entries than there are x labels, where the library throws an
        // IllegalArgumentException.
        mDataSets = dataSets == null ? new ArrayList<T>() : new ArrayList<>(dataSets);
    }

    protected static List<String> toList(String[] xVals) {
        return Arrays.asList(xVals);
    }

    public List<String> getXVals() { return mXVals; }
    public int getXValCount() { return mXVals.size(); }
    public List<T> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public void addDataSet(T d) {
        // This only appends the set, whereas the library also updates its y range and entry counts
        // when a data set is added.
        mDataSets.add(d);
    }

    /** The entry of the highlighted data set at exactly the highlighted x index, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(highlight.getXIndex());
    }

    public void setValueFormatter(ValueFormatter f) {
        for (T set : mDataSets) set.setValueFormatter(f);
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) set.setHighlightEnabled(enabled);
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) set.setValueTextSize(size);
    }
}
