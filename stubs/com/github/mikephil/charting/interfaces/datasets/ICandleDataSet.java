// Stand-in for MPAndroidChart 2.2.x interfaces.datasets.ICandleDataSet.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends IDataSet<CandleEntry> {
}
