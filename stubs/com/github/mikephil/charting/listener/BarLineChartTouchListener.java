// Stand-in for MPAndroidChart 2.2.x listener.BarLineChartTouchListener: the touch handling of bar/line charts.
// Tap highlights (tapping the same value again clears), drag moves a zoomed-in chart or else moves the
// highlight, pinch and double tap zoom; each gesture is reported to the chart's OnChartGestureListener.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarLineChartTouchListener extends ChartTouchListener {

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private MotionEvent mEvent;
    private float mLastX, mLastY;
    private boolean mMoving;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return scale(d);
            }
        });
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mEvent = event;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            mMoving = false;
            mLastX = event.getX();
            mLastY = event.getY();
            if (l != null) l.onChartGestureStart(event, mLastGesture);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) break;
                if (Float.isNaN(mLastX)) {
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                }
                float dx = event.getX() - mLastX, dy = event.getY() - mLastY;
                if (!mMoving && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) break;
                mMoving = true;
                mLastX = event.getX();
                mLastY = event.getY();
                ViewPortHandler vph = mChart.getViewPortHandler();
                if (mChart.isDragEnabled() && !vph.isFullyZoomedOut()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    mLastGesture = ChartGesture.DRAG;
                    Matrix m = vph.getMatrixTouch();
                    m.postTranslate(dx, dy);
                    vph.refresh(m, mChart, true);
                    if (l != null) l.onChartTranslate(event, dx, dy);
                } else if (mChart.isHighlightPerDragEnabled()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    mLastGesture = ChartGesture.DRAG;
                    Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && !h.equalTo(current())) mChart.highlightValue(h, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (l != null) l.onChartGestureEnd(event, mLastGesture);
                break;
        }
        return true;
    }

    private Highlight current() {
        Highlight[] h = mChart.getHighlighted();
        return h == null || h.length == 0 ? null : h[0];
    }

    private boolean scale(ScaleGestureDetector d) {
        float f = d.getScaleFactor();
        // The zoom axis is chosen again on each scale step from the current finger spans, while
        // the library fixes it from the finger spacing when the second pointer goes down.
        boolean alongX = d.getCurrentSpanX() >= d.getCurrentSpanY();
        float sx = mChart.isScaleXEnabled() && (mChart.isPinchZoomEnabled() || alongX) ? f : 1f;
        float sy = mChart.isScaleYEnabled() && (mChart.isPinchZoomEnabled() || !alongX) ? f : 1f;
        if (sx == 1f && sy == 1f) return false;
        mLastGesture = ChartGesture.PINCH_ZOOM;
        zoom(sx, sy, d.getFocusX(), d.getFocusY());
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartScale(mEvent, sx, sy);
        return true;
    }

    private void zoom(float sx, float sy, float x, float y) {
        ViewPortHandler vph = mChart.getViewPortHandler();
        Matrix m = vph.getMatrixTouch();
        m.postScale(sx, sy, x - vph.contentLeft(), y - vph.contentTop());
        vph.refresh(m, mChart, true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        mChart.highlightValue(h == null || h.equalTo(current()) ? null : h, true);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled()) {
            float sx = mChart.isScaleXEnabled() ? 1.4f : 1f, sy = mChart.isScaleYEnabled() ? 1.4f : 1f;
            if (sx != 1f || sy != 1f) {
                zoom(sx, sy, e.getX(), e.getY());
                if (l != null) l.onChartScale(e, sx, sy);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Unlike the library, a fling here only reports to the listener; no decelerating scroll
        // follows a drag.
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
