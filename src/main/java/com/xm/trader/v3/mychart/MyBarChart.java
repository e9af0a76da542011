/*
 * Volume bar chart of the minute chart, built with the custom MyXAxis and MyYAxis. On each draw,
 * drawMarkers takes each highlighted x index and reads that minute's cjnum from the DataParse
 * list. It picks a unit with MyUtils.getVolUnit, scales the volume with a VolFormatter, and draws
 * VolMarkerView at the top-left corner of the content area. No marker appears until both setMarker
 * (for the DataParse) and setVolMarker have been called.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.util.MyUtils;
import com.xm.trader.v3.util.VolFormatter;

/**
 * 分时图的成交量柱（涨跌不同颜色，见 MyBarEntry）。选中一点时，左上角显示这一分钟的成交量。
 */
public class MyBarChart extends BarChart {
    private DataParse minuteHelper;
    private VolMarkerView volMarkerView;

    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // These run after super.init(), which creates the default axes, so the custom axes replace
        // them; the casts in the getters below depend on this replacement.
        mXAxis = new MyXAxis();
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) super.getXAxis();
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) super.getAxisLeft();
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) super.getAxisRight();
    }

    /**
     * Same call as MyLineChart's. Price, percent and time are shown by the line chart above, so only
     * dataParse is kept here.
     */
    public void setMarker(MyLeftMarkerView markerLeft, MyRightMarkerView markerRight, MyBottomMarkerView markerBottom, DataParse dataParse) {
        // The three marker views are ignored here; only the list used for looking up values by x
        // index is kept.
        this.minuteHelper = dataParse;
    }

    public void setVolMarker(VolMarkerView markerView) {
        this.volMarkerView = markerView;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // Nothing is drawn unless the list and the volume marker are both set, markers are enabled
        // and at least one value is highlighted.
        if (minuteHelper == null || volMarkerView == null || !mDrawMarkerViews || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            int xIndex = highlight.getXIndex();
            Entry e = mData.getEntryForHighlight(highlight);
            // Skips a highlight with no entry, with an x index past the end of the list, or whose
            // bean at that index is null.
            if (e == null || xIndex >= minuteHelper.getDatas().size() || minuteHelper.getDatas().get(xIndex) == null) {
                continue;
            }
            // 单位和左轴一样："万手"除以10^4，"亿手"除以10^8
            float vol = minuteHelper.getDatas().get(xIndex).cjnum;
            String unit = MyUtils.getVolUnit(vol);
            // Any unit other than the two matched strings gives a divisor of 1. For example, if
            // the unit returned is "万手" the divisor is 10000, and the unit text is appended after
            // the formatted number.
            int divisor = "亿手".equals(unit) ? 100000000 : "万手".equals(unit) ? 10000 : 1;
            volMarkerView.setData(new VolFormatter(divisor).getFormattedValue(vol, null) + unit);
            // The text is set first, then the content is refreshed and measured, so the view is
            // sized to the new text; it is then drawn at the content's top-left corner, whatever
            // the highlight position.
            volMarkerView.refreshContent(e, highlight);
            volMarkerView.measureAndLayout();
            volMarkerView.draw(canvas, mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
        }
    }
}
