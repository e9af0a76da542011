// Not a stand-in: the project's own class, kept in the library's package as the app imports it
// (com.github.mikephil.charting.data.MyBarEntry). A volume bar that knows whether its period rose;
// the bar drawing (charts.BarLineChartBase) colours it with the data set's colour 0 (rise) or 1 (fall).
package com.github.mikephil.charting.data;

public class MyBarEntry extends BarEntry {

    private final boolean isRise;

    public MyBarEntry(float val, int xIndex, boolean isRise) {
        super(val, xIndex);
        this.isRise = isRise;
    }

    public boolean isRise() {
        return isRise;
    }
}
