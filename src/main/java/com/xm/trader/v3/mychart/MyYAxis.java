/*
 * YAxis with two optional changes, both off until set. One appends a unit to the last label. The
 * other colours each label by comparing its value with a base value.
 */
package com.xm.trader.v3.mychart;

import com.github.mikephil.charting.components.YAxis;
import com.xm.trader.v3.R;
import com.xm.trader.v3.util.CommonUtils;

/**
 * 分时图的y轴：最大值标签可带单位（成交量"万手"/"亿手"），可设基准值让标签按涨跌着色。
 */
public class MyYAxis extends YAxis {
    private String unit;
    /**
     * NaN means no base value, so labels keep the base text colour; setting NaN again turns the
     * colouring off.
     */
    private float baseValue = Float.NaN;

    public MyYAxis(AxisDependency position) {
        super(position);
    }

    /**
     * 最大值（最后一个标签）后面加上单位
     */
    public void setShowMaxAndUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 高于基准值的标签用涨色，低于的用跌色，等于的用原来的文字颜色
     */
    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    @Override
    public String getFormattedLabel(int index) {
        String label = super.getFormattedLabel(index);
        // Only the last label gets the unit; when unit is null, every label is left as the base
        // formats it.
        if (unit != null && index == mEntryCount - 1) {
            label += unit;
        }
        return label;
    }

    @Override
    public int getValueTextColor(int index) {
        if (Float.isNaN(baseValue) || mEntries[index] == baseValue) {
            return super.getValueTextColor(index);
        }
        // For example, with a base of 10.00, a label of 10.05 gets the increase colour and 9.95
        // the decrease colour, while an exact float match of 10.00 keeps the base colour.
        return CommonUtils.getColor(mEntries[index] > baseValue ? R.color.color_market_increase : R.color.color_market_decrease);
    }
}
