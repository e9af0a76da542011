/*
 * Draws a volume bar chart whose only marker is a date label under the highlighted bar. setMarker
 * keeps the bottom marker, and setList supplies the candles and a date length. drawMarkers then
 * labels each highlight during chart drawing and does nothing until both setters have run.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.mychart.bean.KLineBean;

import java.util.ArrayList;

/**
 * K线下面的成交量柱（涨跌不同颜色，见 MyBarEntry）。选中一根时，底部显示它的日期。
 */
public class CandBarChart extends BarChart {
    private MyBottomMarkerView myBottomMarkerView;
    private ArrayList<KLineBean> kLineDatas;
    private int dateLength;

    public CandBarChart(Context context) {
        super(context);
    }

    public CandBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same call as MyBarChart's; the K-line pages pass only the bottom marker. The dates come from setList.
     */
    public void setMarker(MyLeftMarkerView markerLeft, MyRightMarkerView markerRight, MyBottomMarkerView markerBottom, DataParse dataParse) {
        // The left and right markers and dataParse are ignored.
        this.myBottomMarkerView = markerBottom;
    }

    /**
     * @param dateLength 日期显示的长度：10 为 yyyy-MM-dd，7 为 yyyy-MM，19 为 yyyy-MM-dd HH:mm:ss
     */
    public void setList(ArrayList<KLineBean> kLineDatas, int dateLength) {
        // The list is held by reference, so later edits to it show at the next draw.
        this.kLineDatas = kLineDatas;
        this.dateLength = dateLength;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // This override replaces the library's marker drawing and does not call super, so no other
        // markers appear.
        if (myBottomMarkerView == null || kLineDatas == null || !mDrawMarkerViews || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            int xIndex = highlight.getXIndex();
            Entry e = mData.getEntryForHighlight(highlight);
            // Highlight indexes past the end of kLineDatas are skipped rather than throwing
            // IndexOutOfBoundsException.
            if (e == null || xIndex >= kLineDatas.size()) {
                continue;
            }
            String date = kLineDatas.get(xIndex).date;
            // A 19-character yyyy-MM-dd HH:mm:ss date with dateLength 10 shows its first 10
            // characters. Math.min keeps a shorter date whole instead of failing in substring.
            myBottomMarkerView.setData(date.substring(0, Math.min(dateLength, date.length())));
            myBottomMarkerView.refreshContent(e, highlight);
            myBottomMarkerView.measureAndLayout();
            float[] pos = getMarkerPosition(e, highlight);
            float width = myBottomMarkerView.getWidth();
            // Centre on the bar, then clamp. With content from 0 to 300 and a width of 60, a bar
            // at x 20 gives -10, which is raised to 0; a bar at 290 gives 260, which is lowered to
            // 240.
            float left = Math.max(mViewPortHandler.contentLeft(), Math.min(pos[0] - width / 2, mViewPortHandler.contentRight() - width));
            // 贴着内容区底边，放不下时往上挪，保证整个日期都在图里
            float top = Math.min(mViewPortHandler.contentBottom(), getHeight() - myBottomMarkerView.getHeight());
            myBottomMarkerView.draw(canvas, left, top);
        }
    }
}
