// Stand-in for MPAndroidChart 2.2.x data.CombinedData: candle and line data over the same x labels. Its data
// sets are the candle sets followed by the line sets, so data set index 0 is the candle set when there is one.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private CandleData mCandleData;
    private LineData mLineData;

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    public void setData(CandleData data) {
        mCandleData = data;
        collect();
    }

    public void setData(LineData data) {
        mLineData = data;
        collect();
    }

    private void collect() {
        mDataSets.clear();
        if (mCandleData != null) mDataSets.addAll(mCandleData.getDataSets());
        if (mLineData != null) mDataSets.addAll(mLineData.getDataSets());
    }
}
