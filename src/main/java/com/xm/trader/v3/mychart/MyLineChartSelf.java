/*
 * LineChart whose setMarker only installs a MyMarkerView through the library's setMarkerView. The
 * library then draws that view at the selected point, using the view's own offsets.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 分析师净值曲线
 */
public class MyLineChartSelf extends LineChart {

    public MyLineChartSelf(Context context) {
        super(context);
    }

    public MyLineChartSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChartSelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 选中点时显示的净值
     */
    public void setMarker(MyMarkerView markerView) {
        setMarkerView(markerView);
    }
}
