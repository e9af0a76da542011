// Stand-in for MPAndroidChart 2.2.x interfaces.datasets.IDataSet: what chart data needs of its data sets.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getColor();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry at exactly this x index, or null. */
    T getEntryForXIndex(int xIndex);

    YAxis.AxisDependency getAxisDependency();

    boolean isHighlightEnabled();

    void setHighlightEnabled(boolean enabled);

    void setValueFormatter(ValueFormatter f);

    void setValueTextSize(float size);
}
