/*
 * Marker that shows the price at the left edge of the crosshair. The price is rounded to the
 * number of decimals fixed at construction and stored as text, and refreshContent then shows that
 * text.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.R;
import com.xm.trader.v3.util.MarketDataUtils;

/**
 * 分时图十字线左边的价格
 */
public class MyLeftMarkerView extends MarkerView {
    private TextView markerTv;
    private String price;
    /**
     * Number of decimals passed to MarketDataUtils.roundByScale on every setData call.
     */
    private int precision;

    public MyLeftMarkerView(Context context, int layoutResource, int precision) {
        super(context, layoutResource);
        this.precision = precision;
        markerTv = (TextView) findViewById(R.id.marker_tv);
    }

    /**
     * Only stores the text, with the product's decimals; refreshContent copies it into the TextView.
     */
    public void setData(float price) {
        this.price = MarketDataUtils.roundByScale(price, precision);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Ignores the entry and the highlight and shows the price text stored by the last setData.
        markerTv.setText(price);
    }

    @Override
    public int getXOffset(float xpos) {
        // The offsets are zero because MyLineChart places this view at the content's left edge
        // with an already-clamped top.
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }
}
