/*
 * Formats volume axis labels by dividing each value by the unit's divisor: 2500000 with divisor
 * 10000 prints 250.00, and with divisor 1 prints 2500000.
 */
package com.xm.trader.v3.util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

//成交量轴的数值：除以单位对应的除数（万手 10^4，亿手 10^8，否则 1）
public class VolFormatter implements YAxisValueFormatter {

    private final int divisor;
    private final DecimalFormat mFormat;

    public VolFormatter(int divisor) {
        this.divisor = divisor;
        // 以手为单位时显示整数，万手/亿手保留两位小数
        mFormat = new DecimalFormat(divisor == 1 ? "#0" : "#0.00");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value / divisor);
    }
}
