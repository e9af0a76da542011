/*
 * Price line chart of the minute chart, with custom axes and a crosshair marker in three parts.
 * setMarker supplies the left, right and bottom marker views and the DataParse. On each draw,
 * drawMarkers maps each highlight's x index to a MinutesBean and feeds its cjprice, per and time
 * to the three markers. The left and right markers are pinned to the content edges at the
 * highlight's height. The bottom marker sits under the content, centred on the highlight's x. Both
 * positions are clamped to the content area.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.mychart.bean.MinutesBean;

/**
 * 分时图的价格线和均价线。选中一点时，左边显示价格，右边显示涨跌幅，下边显示时间。
 */
public class MyLineChart extends LineChart {
    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;
    private MyBottomMarkerView myBottomMarkerView;
    private DataParse minuteHelper;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // These run after super.init(), which creates the default axes, so the custom axes replace
        // them and the casting getters below work.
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
     * dataParse.getDatas() is read by x index, so it must be the list the entries were built from.
     */
    public void setMarker(MyLeftMarkerView markerLeft, MyRightMarkerView markerRight, MyBottomMarkerView markerBottom, DataParse dataParse) {
        this.myMarkerViewLeft = markerLeft;
        this.myMarkerViewRight = markerRight;
        this.myBottomMarkerView = markerBottom;
        this.minuteHelper = dataParse;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // Only the DataParse is checked for null, so setMarker must also be given three non-null
        // marker views.
        if (minuteHelper == null || !mDrawMarkerViews || !valuesToHighlight()) {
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
            MinutesBean bean = minuteHelper.getDatas().get(xIndex);
            // pos[0] and pos[1] are the x and y pixel positions of the highlighted point.
            float[] pos = getMarkerPosition(e, highlight);

            myMarkerViewLeft.setData(bean.cjprice);
            myMarkerViewRight.setData(bean.per);
            myBottomMarkerView.setData(bean.time);
            // Each view's text is refreshed before it is measured, so getHeight and getWidth below
            // match the strings just set.
            myMarkerViewLeft.refreshContent(e, highlight);
            myMarkerViewRight.refreshContent(e, highlight);
            myBottomMarkerView.refreshContent(e, highlight);
            myMarkerViewLeft.measureAndLayout();
            myMarkerViewRight.measureAndLayout();
            myBottomMarkerView.measureAndLayout();

            // 左右两个贴着内容区的边，竖直方向以十字线为中心，不超出内容区
            float height = myMarkerViewLeft.getHeight();
            // For example, with contentTop 20, contentBottom 300 and height 30: y 10 gives max(20,
            // min(-5, 270)) = 20, and y 295 gives max(20, min(280, 270)) = 270, so the marker
            // stays inside the content area.
            float top = Math.max(mViewPortHandler.contentTop(), Math.min(pos[1] - height / 2, mViewPortHandler.contentBottom() - height));
            myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft(), top);
            // The right marker uses the same top, and its x is set so that its right edge touches
            // contentRight.
            myMarkerViewRight.draw(canvas, mViewPortHandler.contentRight() - myMarkerViewRight.getWidth(), top);
            // 时间在内容区下方（x轴标签处），水平以十字线为中心
            float width = myBottomMarkerView.getWidth();
            // For example, with width 60, contentLeft 40 and contentRight 400: x 50 gives max(40,
            // min(20, 340)) = 40, and x 390 gives max(40, min(360, 340)) = 340.
            float left = Math.max(mViewPortHandler.contentLeft(), Math.min(pos[0] - width / 2, mViewPortHandler.contentRight() - width));
            // The top is contentBottom, so the time is drawn just below the plotted area.
            myBottomMarkerView.draw(canvas, left, mViewPortHandler.contentBottom());
        }
    }
}
