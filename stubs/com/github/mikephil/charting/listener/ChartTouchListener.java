// Stand-in for MPAndroidChart 2.2.x listener.ChartTouchListener: base of a chart's touch handling, and the
// gesture kinds it reports.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.View;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture { NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    protected ChartGesture mLastGesture = ChartGesture.NONE;
}
