/*
 * Formats chart Y-axis price labels to a fixed number of decimals through
 * MarketDataUtils.roundByScale, so zero shows as "0.0" at any nonzero scale.
 */
package com.xm.trader.v3.util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

//价格小数控制类
public class PriceFormatter  implements YAxisValueFormatter {

    private final int scale;

    public  PriceFormatter(int scale){
        this.scale = scale;
    }

    @Override
    public String getFormattedValue(float value, YAxis axis) {
        return MarketDataUtils.roundByScale(value, scale);
    }
}
