/*
 * Marker that shows per at the right edge of the crosshair as a percentage. setData formats the
 * number into text, and refreshContent copies that text into the TextView.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.R;

import java.text.DecimalFormat;

/**
 * 分时图十字线右边的涨跌幅，和右轴一样显示成百分比（0.0123 显示 "1.23%"）
 */
public class MyRightMarkerView extends MarkerView {
    private TextView markerTv;
    private String per;

    public MyRightMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    public void setData(float per) {
        // The "%" suffix makes DecimalFormat multiply by 100, so -0.0456 becomes "-4.56%" and 0
        // becomes "0.00%".
        this.per = new DecimalFormat("#0.00%").format(per);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        markerTv.setText(per);
    }

    @Override
    public int getXOffset(float xpos) {
        // The offsets are zero because MyLineChart places this view with its right edge on
        // contentRight.
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }
}
