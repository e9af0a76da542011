// Stand-in for MPAndroidChart 2.2.x utils.ViewPortHandler: the chart's size, the offsets around its content
// rect, and the touch matrix (x/y scale and translation of the content, kept within limits).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {

    protected final Matrix mMatrixTouch = new Matrix();
    protected final RectF mContentRect = new RectF();
    private final float[] mValues = new float[9];
    private float mChartWidth, mChartHeight;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom);
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mOffsetLeft = offsetLeft;
        mOffsetTop = offsetTop;
        mOffsetRight = offsetRight;
        mOffsetBottom = offsetBottom;
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() { return mOffsetLeft; }
    public float offsetRight() { return mOffsetRight; }
    public float offsetTop() { return mOffsetTop; }
    public float offsetBottom() { return mOffsetBottom; }
    public float contentLeft() { return mContentRect.left; }
    public float contentRight() { return mContentRect.right; }
    public float contentTop() { return mContentRect.top; }
    public float contentBottom() { return mContentRect.bottom; }
    public float contentWidth() { return mContentRect.width(); }
    public float contentHeight() { return mContentRect.height(); }
    public RectF getContentRect() { return mContentRect; }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /** Takes newMatrix as the touch matrix (limited), and writes the limited matrix back into it. The touch
     *  matrix itself may be passed (a matrix set from itself is not copied: under Robolectric that resets it). */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        if (newMatrix != mMatrixTouch) mMatrixTouch.set(newMatrix);
        limitTransAndScale();
        if (invalidate) chart.invalidate();
        if (newMatrix != mMatrixTouch) newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    /** Scale at least 1 (x at most the maximum); the scaled content always covers the content rect. */
    public void limitTransAndScale() {
        mMatrixTouch.getValues(mValues);
        float sx = Math.max(1f, Math.min(mValues[Matrix.MSCALE_X], mMaxScaleX));
        float sy = Math.max(1f, mValues[Matrix.MSCALE_Y]);
        mValues[Matrix.MSCALE_X] = sx;
        mValues[Matrix.MSCALE_Y] = sy;
        mValues[Matrix.MTRANS_X] = Math.min(0f, Math.max(mValues[Matrix.MTRANS_X], -contentWidth() * (sx - 1f)));
        mValues[Matrix.MTRANS_Y] = Math.min(0f, Math.max(mValues[Matrix.MTRANS_Y], -contentHeight() * (sy - 1f)));
        mMatrixTouch.setValues(mValues);
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale;
        limitTransAndScale();
    }

    public float getScaleX() { return value(Matrix.MSCALE_X); }
    public float getScaleY() { return value(Matrix.MSCALE_Y); }
    public float getTransX() { return value(Matrix.MTRANS_X); }
    public float getTransY() { return value(Matrix.MTRANS_Y); }

    private float value(int index) {
        mMatrixTouch.getValues(mValues);
        return mValues[index];
    }

    public boolean isFullyZoomedOut() {
        return getScaleX() <= 1f && getScaleY() <= 1f;
    }

    public boolean isInBounds(float x, float y) {
        return x >= mContentRect.left - 1 && x <= mContentRect.right + 1
                && y >= mContentRect.top - 1 && y <= mContentRect.bottom + 1;
    }
}
