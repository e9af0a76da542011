package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.data.DataSet;

/** Test side of the chart stand-in: the values a chart was given to draw. */
public class ChartData {

    /** The last value of the chart's first line. */
    public static float lastValue(Chart<?> chart) {
        DataSet<?> line = (DataSet<?>) chart.mData.getDataSetByIndex(0);
        return line.getEntryForIndex(line.getEntryCount() - 1).getVal();
    }

    public static int points(Chart<?> chart) {
        return chart.mData == null ? 0 : chart.mData.getDataSetByIndex(0).getEntryCount();
    }
}
