// Stand-in for MPAndroidChart 2.2.x data.BarEntry: the height of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
