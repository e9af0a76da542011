/*
 * Marker that shows a time string under the crosshair. MyLineChart stores the text with setData,
 * and refreshContent copies it into the TextView without reading the entry or the highlight.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.R;

/**
 * 十字线下方的时间或日期
 */
public class MyBottomMarkerView extends MarkerView {
    private TextView markerTv;
    private String time;

    public MyBottomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(String time) {
        this.time = time;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Shows whatever setData last stored, so setData must be called before each refresh.
        markerTv.setText(time);
    }

    @Override
    public int getXOffset(float xpos) {
        // The offsets are zero because MyLineChart computes the exact top-left corner itself and
        // passes it to draw.
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }
}
