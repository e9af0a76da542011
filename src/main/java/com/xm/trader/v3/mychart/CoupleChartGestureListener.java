/*
 * Mirrors the horizontal zoom and scroll of one chart onto other charts. The fling, scale and
 * translate callbacks and the gesture-end callback all call syncCharts. syncCharts reads the
 * source chart's touch matrix and copies only its x scale and x translation into each
 * destination's touch matrix, so each destination keeps its own y values. Gesture start, long
 * press, double tap and single tap do nothing. The listener has to be registered on srcChart,
 * because only that chart's matrix is read.
 */
package com.xm.trader.v3.mychart;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 联动：srcChart 拖动、缩放后，把它的 x 方向缩放和平移复制给 dstCharts（K线图和成交量图一起动）。
 */
public class CoupleChartGestureListener implements OnChartGestureListener {
    private Chart srcChart;
    private Chart[] dstCharts;

    public CoupleChartGestureListener(Chart srcChart, Chart[] dstCharts) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Syncs once more when the gesture ends, so the destinations are left on the source's last
        // position.
        syncCharts();
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        syncCharts();
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    private void syncCharts() {
        // An Android Matrix is 3x3, so getValues fills 9 floats, which are read by the
        // Matrix.MSCALE_X / MTRANS_X index constants.
        float[] srcVals = new float[9];
        srcChart.getViewPortHandler().getMatrixTouch().getValues(srcVals);
        // One buffer is reused for every destination, which is safe because getValues overwrites
        // all 9 slots before any slot is changed.
        float[] dstVals = new float[9];
        for (Chart dstChart : dstCharts) {
            Matrix dstMatrix = dstChart.getViewPortHandler().getMatrixTouch();
            dstMatrix.getValues(dstVals);
            // 只同步x方向，y方向各自保留
            dstVals[Matrix.MSCALE_X] = srcVals[Matrix.MSCALE_X];
            dstVals[Matrix.MTRANS_X] = srcVals[Matrix.MTRANS_X];
            dstMatrix.setValues(dstVals);
            // Hands the edited matrix back to the destination's viewport; the true flag makes the
            // chart redraw with it.
            dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);
        }
    }
}
