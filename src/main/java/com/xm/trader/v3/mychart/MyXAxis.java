/*
 * XAxis that only shows labels at chosen x indices. Once setXLabels has been given a SparseArray,
 * getValues returns a list as long as the base value list, with the text at indices present in the
 * array and null everywhere else. Until then, the base values are returned unchanged.
 */
package com.xm.trader.v3.mychart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图的x轴：只在给定的x索引处显示标签（开盘、"收盘/下一开盘"、收盘）。
 */
public class MyXAxis extends XAxis {
    private SparseArray<String> labels;

    public void setXLabels(SparseArray<String> labels) {
        this.labels = labels;
    }

    @Override
    public List<String> getValues() {
        if (labels == null) {
            return super.getValues();
        }
        // 每个x索引一个位置，只有labels里的索引有文字
        int size = super.getValues().size();
        List<String> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // SparseArray.get returns null for a missing key, so that index gets no text; keys at
            // or beyond size are never read.
            values.add(labels.get(i));
        }
        return values;
    }
}
