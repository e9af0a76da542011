/*
 * Formats MPAndroidChart labels: axis labels are divided by a unit, formatted with a pattern and
 * colored against 100, while value labels appear only on the entry at the configured position.
 */
package com.xm.trader.v3.util;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyYAxisValueFormatter implements YAxisValueFormatter,ValueFormatter{

    private DecimalFormat mFormat;
    private float maxValue;
    private int size = 0;
    private int unit;  //除数

    public  MyYAxisValueFormatter(){

    }
    public MyYAxisValueFormatter(int unit,String format) {
        this();
        mFormat = new DecimalFormat(format);
        this.unit = unit;
    }

    public  MyYAxisValueFormatter(int size){
        this.size = size;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // On each label call, recolors every current axis entry: red above 100, blue "#0080ff" at
        // exactly 100, and green below 100. Only the (unit, format) constructor sets mFormat and
        // unit, which are used below.
        float[] y = yAxis.mEntries;
        ArrayList<Integer> colorList = new ArrayList<Integer>();
        for(int u=0;u<yAxis.mEntryCount; u++)
        {
             if(y[u] > 100.0f)
                 colorList.add(Color.RED);
             else if(y[u] == 100.0f)
                colorList.add(Color.parseColor("#0080ff"));
             else
                 colorList.add(Color.GREEN);
        }

        yAxis.setValueTextColors(colorList);

        value = value / unit;
        return mFormat.format(value);

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        int index = entry.getXIndex() + 1;
        // Shows value/100 only on the entry whose x index is size - 1, e.g. the tenth entry when
        // size is 10; every other entry gets an empty label.
        if(index == size){
              return String.valueOf(value / 100);
        }
        return "";
    }
}
