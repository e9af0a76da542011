// Stand-in for MPAndroidChart 2.2.x data.BarData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Collections;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(List<String> xVals, IBarDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public BarData(String[] xVals, IBarDataSet dataSet) {
        super(toList(xVals), Collections.singletonList(dataSet));
    }
}
