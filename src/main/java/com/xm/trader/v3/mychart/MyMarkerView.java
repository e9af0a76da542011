/*
 * Marker drawn above the selected point of the curve. It shows the entry value divided by 100 with
 * two decimals, and its offsets put the view's bottom centre on the point.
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
 * 净值曲线选中点上方的净值。点的值是净值乘100，和右轴（MyYAxisValueFormatter(100, "######0.00")）一样除以100显示。
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // For example, a value of 10250 shows "102.50" and a value of 50 shows "0.50", because the
        // pattern keeps at least one integer digit.
        tvContent.setText(new DecimalFormat("######0.00").format(e.getVal() / 100));
    }

    // 居中显示在点的正上方
    @Override
    public int getXOffset(float xpos) {
        // Uses integer division, so for an odd width the half width is rounded down.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
