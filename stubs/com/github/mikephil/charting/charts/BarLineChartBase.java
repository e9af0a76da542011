// Stand-in for MPAndroidChart 2.2.x charts.BarLineChartBase: a chart over x indices with a left and a right
// y axis. It computes the axis ranges from the data (or from the visible part with auto scale), the offsets
// around the content rect, and draws grid, axes, lines, bars, candles, highlights, legend and markers.
// Drag, pinch and double-tap change the view port's touch matrix (BarLineChartTouchListener).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.MyBarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft, mAxisRight;
    private boolean mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true, mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true, mHighlightPerDragEnabled = true, mAutoScaleMinMaxEnabled;
    private boolean mDrawBorders, mDrawGridBackground, mCustomViewPort;
    private float mBorderWidth = Utils.convertDpToPixel(1f);
    private int mBorderColor = Color.BLACK;
    private float mPendingMoveX = Float.NaN;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mChartTouchListener = new BarLineChartTouchListener(this);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    public boolean isScaleYEnabled() { return mScaleYEnabled; }
    /** Pinch scales both axes alike; otherwise only the axis along which the fingers are wider apart. */
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public boolean isPinchZoomEnabled() { return mPinchZoom; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }
    /** When the chart cannot be dragged (fully zoomed out), dragging moves the highlight. */
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }
    /** The y axes then fit the values in view, on every draw. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMaxEnabled = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setBorderWidth(float dp) { mBorderWidth = Utils.convertDpToPixel(dp); }
    public void setBorderColor(int color) { mBorderColor = color; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /** Fixed offsets in px; the chart no longer computes them. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPort = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        calculateOffsets();
    }

    /** x runs from -0.5 to count - 0.5 (each index in the middle of its slot); y axes from the data. */
    protected void calcMinMax() {
        int count = mData.getXValCount();
        mXAxis.mValues = mData.getXVals();
        mXAxis.mAxisMinimum = -0.5f;
        mXAxis.mAxisMaximum = count - 0.5f;
        mXAxis.mAxisRange = Math.max(count, 1);
        int from = 0, to = count - 1;
        if (mAutoScaleMinMaxEnabled && mViewPortHandler.hasChartDimens()) {
            from = (int) Math.floor(valueX(mViewPortHandler.contentLeft()));
            to = (int) Math.ceil(valueX(mViewPortHandler.contentRight()));
        }
        computeYAxis(mAxisLeft, from, to);
        computeYAxis(mAxisRight, from, to);
    }

    /** From the data sets on this axis' side, or from all of them when none is. */
    private void computeYAxis(YAxis axis, int from, int to) {
        float[] minMax = {Float.MAX_VALUE, -Float.MAX_VALUE};
        boolean any = false;
        for (IDataSet<?> set : mData.getDataSets()) {
            if (set.getAxisDependency() != axis.getAxisDependency()) continue;
            ((DataSet<?>) set).calcMinMax(from, to, minMax);
            any = true;
        }
        if (!any) for (IDataSet<?> set : mData.getDataSets()) ((DataSet<?>) set).calcMinMax(from, to, minMax);
        if (minMax[0] > minMax[1]) minMax[0] = minMax[1] = 0f;
        axis.computeAxis(minMax[0], minMax[1]);
    }

    /** Room for legend, y labels outside the content, and x labels, plus a small margin. */
    protected void calculateOffsets() {
        if (mCustomViewPort) return;
        float min = Utils.convertDpToPixel(8f);
        float left = min + mExtraLeftOffset, right = min + mExtraRightOffset, top = min, bottom = min;
        // Only ABOVE_CHART_LEFT adds the legend height at the top and every other legend position
        // adds it at the bottom; the library puts a legend placed right or left of the chart into
        // the side offsets and any ABOVE_CHART position into the top.
        if (mLegend.isEnabled()) {
            if (mLegend.getPosition() == com.github.mikephil.charting.components.Legend.LegendPosition.ABOVE_CHART_LEFT)
                top += mLegend.getHeight();
            else bottom += mLegend.getHeight();
        }
        left += labelWidth(mAxisLeft);
        right += labelWidth(mAxisRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = mXAxis.getTextSize() + mXAxis.getYOffset();
            // Any position other than BOTTOM adds label room at the top only; the library adds
            // none for the inside positions and adds it at both edges for BOTH_SIDED.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += h;
            else top += h;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    /**
     * Label width is reserved whenever labels are drawn; the library reserves it only for labels
     * placed outside the chart.
     */
    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        mTextPaint.setTextSize(axis.getTextSize());
        float w = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) w = Math.max(w, mTextPaint.measureText(axis.getFormattedLabel(i)));
        return w + axis.getXOffset();
    }

    // value <-> pixel: the value range is laid over the content width/height, then the touch matrix scales
    // and moves it
    protected float pixelX(float x) {
        return mViewPortHandler.contentLeft() + mViewPortHandler.getTransX() + mViewPortHandler.getScaleX()
                * (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mViewPortHandler.contentWidth();
    }

    protected float pixelY(float y, YAxis axis) {
        return mViewPortHandler.contentTop() + mViewPortHandler.getTransY() + mViewPortHandler.getScaleY()
                * (axis.mAxisMaximum - y) / axis.mAxisRange * mViewPortHandler.contentHeight();
    }

    protected float valueX(float px) {
        return mXAxis.mAxisMinimum + (px - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX())
                / mViewPortHandler.getScaleX() / mViewPortHandler.contentWidth() * mXAxis.mAxisRange;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        IDataSet<?> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        YAxis axis = getAxis(set == null ? YAxis.AxisDependency.LEFT : set.getAxisDependency());
        return new float[]{pixelX(e.getXIndex()), pixelY(e.getVal(), axis)};
    }

    /** The x index under the touch, in the highlightable data set whose value there is nearest to y. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getXValCount() == 0) return null;
        int xIndex = Math.max(0, Math.min(Math.round(valueX(x)), mData.getXValCount() - 1));
        int best = -1;
        float dist = 0f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXIndex(xIndex) : null;
            if (e == null) continue;
            float d = Math.abs(pixelY(e.getVal(), getAxis(set.getAxisDependency())) - y);
            if (best < 0 || d < dist) {
                best = i;
                dist = d;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    /** Back to the unscaled, unmoved view. */
    public void fitScreen() {
        Matrix m = mViewPortHandler.getMatrixTouch();
        m.reset();
        mViewPortHandler.refresh(m, this, true);
    }

    /** Moves the view so that this x index is at its left edge (as far as the data reaches). */
    public void moveViewToX(float xIndex) {
        if (!mViewPortHandler.hasChartDimens()) {
            mPendingMoveX = xIndex;
            return;
        }
        Matrix m = mViewPortHandler.getMatrixTouch();
        m.postTranslate(mViewPortHandler.contentLeft() - pixelX(xIndex), 0f);
        mViewPortHandler.refresh(m, this, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!Float.isNaN(mPendingMoveX) && mViewPortHandler.hasChartDimens()) {
            moveViewToX(mPendingMoveX);
            mPendingMoveX = Float.NaN;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getXValCount() == 0) {
            drawNoData(canvas);
            return;
        }
        if (!mViewPortHandler.hasChartDimens()) return;
        if (mAutoScaleMinMaxEnabled) {
            calcMinMax();
            calculateOffsets();
            mViewPortHandler.limitTransAndScale();
        }
        RectF c = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }
        drawXAxis(canvas, c);
        drawYAxis(canvas, c, mAxisLeft);
        drawYAxis(canvas, c, mAxisRight);

        int save = canvas.save();
        canvas.clipRect(c);
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (IDataSet<?> set : sets) {
            YAxis axis = getAxis(set.getAxisDependency());
            if (set instanceof LineDataSet) drawLine(canvas, (LineDataSet) set, axis, c);
            else if (set instanceof BarDataSet) drawBars(canvas, (BarDataSet) set, axis, -1);
            else if (set instanceof CandleDataSet) drawCandles(canvas, (CandleDataSet) set, axis);
        }
        drawHighlights(canvas, c);
        for (int i = 0; i < sets.size(); i++) drawValues(canvas, (DataSet<?>) sets.get(i), i);
        canvas.restoreToCount(save);

        if (mDrawBorders) {
            stroke(mBorderColor, mBorderWidth);
            canvas.drawRect(c, mPaint);
        }
        drawLegend(canvas, mTextPaint);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void stroke(int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(null);
    }

    /** Labels from index 0 on, each one only where it does not crowd the last one drawn; grid lines at them. */
    private void drawXAxis(Canvas canvas, RectF c) {
        XAxis ax = mXAxis;
        if (!ax.isEnabled()) return;
        boolean bottom = ax.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (ax.isDrawAxisLineEnabled()) {
            stroke(ax.getAxisLineColor(), 1f);
            canvas.drawLine(c.left, bottom ? c.bottom : c.top, c.right, bottom ? c.bottom : c.top, mPaint);
        }
        if (!ax.isDrawGridLinesEnabled() && !ax.isDrawLabelsEnabled()) return;
        mTextPaint.setTextSize(ax.getTextSize());
        mTextPaint.setColor(ax.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float space = mTextPaint.measureText("0") * ax.getSpaceBetweenLabels();
        float textY = bottom ? c.bottom + ax.getYOffset() + ax.getTextSize() : c.top - ax.getYOffset();
        float lastRight = -Float.MAX_VALUE;
        List<String> labels = ax.getValues();
        for (int i = 0; i < labels.size(); i++) {
            String s = labels.get(i);
            if (s == null || s.isEmpty()) continue;
            float x = pixelX(i), w = mTextPaint.measureText(s);
            if (x - w / 2 < lastRight + space) continue;
            lastRight = x + w / 2;
            if (x < c.left - 1 || x > c.right + 1) continue;
            if (ax.isDrawGridLinesEnabled()) {
                stroke(ax.getGridColor(), 1f);
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
            if (ax.isDrawLabelsEnabled()) {
                canvas.drawText(s, Math.max(c.left + w / 2, Math.min(x, c.right - w / 2)), textY, mTextPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis ax) {
        if (!ax.isEnabled()) return;
        boolean left = ax.getAxisDependency() == YAxis.AxisDependency.LEFT;
        if (ax.isDrawAxisLineEnabled()) {
            stroke(ax.getAxisLineColor(), 1f);
            canvas.drawLine(left ? c.left : c.right, c.top, left ? c.left : c.right, c.bottom, mPaint);
        }
        mTextPaint.setTextSize(ax.getTextSize());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < ax.mEntryCount; i++) {
            float y = pixelY(ax.mEntries[i], ax);
            if (ax.isDrawGridLinesEnabled()) {
                stroke(ax.getGridColor(), 1f);
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
            if (ax.isDrawLabelsEnabled()) {
                String s = ax.getFormattedLabel(i);
                mTextPaint.setColor(ax.getValueTextColor(i));
                canvas.drawText(s, left ? c.left - ax.getXOffset() : c.right + ax.getXOffset(),
                        y + ax.getTextSize() / 2.5f, mTextPaint);
            }
        }
        for (LimitLine l : ax.getLimitLines()) {
            float y = pixelY(l.getLimit(), ax);
            if (y < c.top || y > c.bottom) continue;
            stroke(l.getLineColor(), l.getLineWidth());
            mPaint.setPathEffect(l.getDashPathEffect());
            mPath.reset();
            mPath.moveTo(c.left, y);
            mPath.lineTo(c.right, y);
            canvas.drawPath(mPath, mPaint);
            mPaint.setPathEffect(null);
            if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                mTextPaint.setStyle(l.getTextStyle());
                mTextPaint.setColor(l.getTextColor());
                mTextPaint.setTextSize(l.getTextSize());
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(l.getLabel(), c.right - l.getXOffset(), y - l.getYOffset(), mTextPaint);
                mTextPaint.setStyle(Paint.Style.FILL);
            }
        }
    }

    /** Straight segments, each in the colour of its first point; a NaN value breaks the line. */
    private void drawLine(Canvas canvas, LineDataSet set, YAxis axis, RectF c) {
        int n = set.getEntryCount();
        if (set.isDrawFilledEnabled()) {
            mPath.reset();
            float startX = 0f, lastX = 0f;
            boolean open = false;
            for (int i = 0; i <= n; i++) {
                Entry e = i < n ? set.getEntryForIndex(i) : null;
                if (e == null || Float.isNaN(e.getVal())) {
                    if (open) {
                        mPath.lineTo(lastX, c.bottom);
                        mPath.lineTo(startX, c.bottom);
                        mPath.close();
                    }
                    open = false;
                    continue;
                }
                float x = pixelX(e.getXIndex()), y = pixelY(e.getVal(), axis);
                if (!open) {
                    mPath.moveTo(x, c.bottom);
                    startX = x;
                    open = true;
                }
                mPath.lineTo(x, y);
                lastX = x;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(mPath, mPaint);
        }
        stroke(0, set.getLineWidth());
        Entry prev = null;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getVal())) {
                prev = null;
                continue;
            }
            if (prev != null) {
                mPaint.setColor(set.getColor(i - 1));
                canvas.drawLine(pixelX(prev.getXIndex()), pixelY(prev.getVal(), axis),
                        pixelX(e.getXIndex()), pixelY(e.getVal(), axis), mPaint);
            }
            prev = e;
        }
        if (!set.isDrawCirclesEnabled() || set.getCircleRadius() <= 0) return;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getVal())) continue;
            float x = pixelX(e.getXIndex()), y = pixelY(e.getVal(), axis);
            mPaint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, set.getCircleRadius() / 2f, mPaint);
            }
        }
    }

    /** Bars from 0 to the value; a MyBarEntry takes colour 0 if it rose, 1 if it fell. onlyX >= 0: that bar
     *  alone, in the highlight colour. */
    private void drawBars(Canvas canvas, BarDataSet set, YAxis axis, int onlyX) {
        float half = (1f - set.getBarSpace()) / 2f;
        float zero = pixelY(0f, axis);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getVal()) || (onlyX >= 0 && e.getXIndex() != onlyX)) continue;
            if (onlyX >= 0) {
                mPaint.setColor(set.getHighLightColor());
                mPaint.setAlpha(set.getHighLightAlpha());
            } else {
                mPaint.setColor(e instanceof MyBarEntry ? set.getColor(((MyBarEntry) e).isRise() ? 0 : 1) : set.getColor(i));
            }
            float y = pixelY(e.getVal(), axis);
            canvas.drawRect(pixelX(e.getXIndex() - half), Math.min(y, zero), pixelX(e.getXIndex() + half), Math.max(y, zero), mPaint);
        }
    }

    /** High-low line, and a body from open to close (a line when they are equal). */
    private void drawCandles(Canvas canvas, CandleDataSet set, YAxis axis) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            float x = pixelX(e.getXIndex());
            stroke(set.getShadowColor(e), set.getShadowWidth());
            canvas.drawLine(x, pixelY(e.getHigh(), axis), x, pixelY(e.getLow(), axis), mPaint);
            // The body always spans 0.4 of a slot on each side of the index; the library takes its
            // width from the data set's body space.
            float left = pixelX(e.getXIndex() - 0.4f), right = pixelX(e.getXIndex() + 0.4f);
            float top = pixelY(Math.max(e.getOpen(), e.getClose()), axis);
            float bottom = pixelY(Math.min(e.getOpen(), e.getClose()), axis);
            mPaint.setColor(set.getCandleColor(e));
            if (top == bottom) {
                canvas.drawLine(left, top, right, top, mPaint);
            } else {
                mPaint.setStyle(set.getCandleStyle(e));
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /** Bars: the bar in the highlight colour; lines and candles: a vertical line, and a horizontal one if set. */
    private void drawHighlights(Canvas canvas, RectF c) {
        if (!valuesToHighlight()) return;
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            DataSet<?> ds = (DataSet<?>) set;
            YAxis axis = getAxis(set.getAxisDependency());
            if (ds instanceof BarDataSet) {
                drawBars(canvas, (BarDataSet) ds, axis, h.getXIndex());
                continue;
            }
            float x = pixelX(h.getXIndex());
            stroke(ds.getHighLightColor(), Utils.convertDpToPixel(0.5f));
            // The vertical line is always drawn here; the library lets a data set turn the
            // vertical indicator off just like the horizontal one.
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            Entry e = set.getEntryForXIndex(h.getXIndex());
            if (ds.isHorizontalHighlightIndicatorEnabled() && e != null && !Float.isNaN(e.getVal())) {
                float y = pixelY(e.getVal(), axis);
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
        }
    }

    /**
     * Values are drawn at every zoom level; the library draws them only while the value count is
     * below the chart's maximum visible count times the x scale.
     */
    private void drawValues(Canvas canvas, DataSet<?> set, int dataSetIndex) {
        if (!set.isDrawValuesEnabled()) return;
        YAxis axis = getAxis(set.getAxisDependency());
        mTextPaint.setTextSize(set.getValueTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getVal())) continue;
            String s = set.getValueFormatter().getFormattedValue(e.getVal(), e, dataSetIndex, mViewPortHandler);
            if (s == null || s.isEmpty()) continue;
            mTextPaint.setColor(set.getValueTextColor(i));
            canvas.drawText(s, pixelX(e.getXIndex()), pixelY(e.getVal(), axis) - Utils.convertDpToPixel(5f), mTextPaint);
        }
    }
}
