// Stand-in for MPAndroidChart 2.2.x charts.Chart: a view that holds chart data, the x axis, legend,
// description and no-data text, the view port, the highlighted values with their marker, and the listeners.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected MarkerView mMarkerView;
    protected boolean mDrawMarkerViews;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mTouchEnabled;
    protected ChartTouchListener mChartTouchListener;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected Paint mInfoPaint, mDescPaint;
    private String mDescription, mNoDataText, mNoDataTextDescription;
    private float mDescX, mDescY;
    protected float mExtraLeftOffset, mExtraRightOffset;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Called from every constructor; subclasses create their axes here. */
    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator();
        mXAxis = new XAxis();
        mLegend = new Legend();
        mDrawMarkerViews = true;
        mTouchEnabled = true;
        // The description and no-data text start empty in this stub, so neither is drawn until it
        // is set; the library starts both from non-empty default texts.
        mDescription = "";
        mNoDataText = "";
        mDescX = Float.NaN;
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    /**
     * A null argument is stored here and notifyDataSetChanged still runs, unlike the library,
     * which logs an error and keeps the old data.
     */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    /** Recomputes axes and offsets from the current data. */
    public abstract void notifyDataSetChanged();

    protected abstract float[] getMarkerPosition(Entry e, Highlight highlight);

    public XAxis getXAxis() { return mXAxis; }
    public Legend getLegend() { return mLegend; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public void setDescription(String desc) { mDescription = desc; }

    /** Position of the description's right end (baseline), in px. */
    public void setDescriptionPosition(float x, float y) {
        mDescX = x;
        mDescY = y;
    }

    public void setNoDataText(String text) { mNoDataText = text; }
    public void setNoDataTextDescription(String text) { mNoDataTextDescription = text; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setMarkerView(MarkerView v) { mMarkerView = v; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    /** No deceleration here: a drag stops when the finger lifts. */
    public void setDragDecelerationEnabled(boolean enabled) { }
    /**
     * The coefficient is ignored in this stub, unlike the library, which keeps it as the drag
     * friction after clamping it to at least 0 and below 1.
     */
    public void setDragDecelerationFrictionCoef(float coef) { }
    /** Extra space, in dp, left of the content (added to the computed offset). */
    public void setExtraLeftOffset(float dp) { mExtraLeftOffset = Utils.convertDpToPixel(dp); }
    public void setExtraRightOffset(float dp) { mExtraRightOffset = Utils.convertDpToPixel(dp); }

    /** No animation here: the chart is simply drawn again. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Highlights one value (null clears); with callListener the selection listener is told. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
        }
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Draws the marker view at each highlighted entry that lies in the content rect. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight()) return;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            float[] pos = getMarkerPosition(e, h);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarkerView.refreshContent(e, h);
            mMarkerView.measureAndLayout();
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    protected void drawNoData(Canvas canvas) {
        canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        if (mNoDataTextDescription != null && !mNoDataTextDescription.isEmpty()) {
            canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || mDescription.isEmpty()) return;
        float pad = Utils.convertDpToPixel(4f);
        float x = Float.isNaN(mDescX) ? getWidth() - mViewPortHandler.offsetRight() - pad : mDescX;
        float y = Float.isNaN(mDescX) ? getHeight() - mViewPortHandler.offsetBottom() - pad : mDescY;
        canvas.drawText(mDescription, x, y, mDescPaint);
    }

    /** One row of forms and labels: the custom ones, or each data set's colour and label. */
    protected void drawLegend(Canvas canvas, Paint paint) {
        if (!mLegend.isEnabled()) return;
        int[] colors = mLegend.getColors();
        String[] labels = mLegend.getLabels();
        if (!mLegend.isCustom()) {
            int n = mData.getDataSetCount();
            colors = new int[n];
            labels = new String[n];
            for (int i = 0; i < n; i++) {
                colors[i] = mData.getDataSetByIndex(i).getColor();
                labels[i] = mData.getDataSetByIndex(i).getLabel();
            }
        }
        paint.setTextSize(mLegend.getTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float form = mLegend.getFormSize(), gap = mLegend.getXOffset();
        float total = 0;
        for (String l : labels) total += form + gap + paint.measureText(l == null ? "" : l) + 2 * gap;
        float x = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER
                ? (getWidth() - total) / 2f : mViewPortHandler.offsetLeft();
        float baseline = mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT
                ? mLegend.getYOffset() + mLegend.getTextSize() : getHeight() - mLegend.getYOffset();
        float cy = baseline - mLegend.getTextSize() / 3f;
        for (int i = 0; i < labels.length; i++) {
            paint.setColor(colors[i]);
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + form / 2f, cy, form / 2f, paint);
            else canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, paint);
            x += form + gap;
            String l = labels[i] == null ? "" : labels[i];
            paint.setColor(mLegend.getTextColor());
            canvas.drawText(l, x, baseline, paint);
            x += paint.measureText(l) + 2 * gap;
        }
    }

    /**
     * Any size, zero included, goes to the view port here, unlike the library, which passes on
     * only widths and heights above 0 and below 10000.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Child views get no layout in this stub, unlike the library, which lays out each child over
     * the chart's bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || mData == null || !mTouchEnabled) return false;
        return mChartTouchListener.onTouch(this, event);
    }
}
