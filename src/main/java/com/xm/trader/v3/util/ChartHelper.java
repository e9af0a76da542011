/*
 * Applies one fixed look to MPAndroidChart line charts. The two config methods set identical
 * touch, legend and axis options, one on a LineChart and one on a MyLineChartSelf. configLine
 * styles a data set to match. Values are shown only against the right Y axis: the X axis and left
 * axis draw no labels or lines, and configLine binds each data set to the right axis that the
 * config methods format to two decimals.
 */
package com.xm.trader.v3.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.xm.trader.v3.mychart.MyLineChartSelf;

import java.util.ArrayList;

/**
 * Holds no fields, so one instance can configure any number of charts.
 */
public class ChartHelper {

    /**
     * 初始化Chart
     */
    public void configChart(LineChart mChart){
        // 无数据时的提示
        mChart.setNoDataTextDescription("暂无数据");
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // Dragging, scaling and highlight-per-drag together let the user pan across points while
        // the value under the finger is highlighted.
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);
        // A zero-length X animation draws the whole chart at once instead of sweeping it in.
        mChart.animateX(0); // 画图时间
        //图例
        ArrayList<Integer> mColors = new ArrayList<>();
        // Two white legend entries with empty labels, on the white background set above, keep a
        // legend row in place but show nothing visible.
        mColors.add(Color.WHITE);
        mColors.add(Color.WHITE);

        ArrayList<String> mColorsString = new ArrayList<>();
        mColorsString.add("");
        mColorsString.add("");

        Legend l = mChart.getLegend();
        // setCustom replaces the entries the library would build from the data sets, so data-set
        // labels never reach the legend.
        l.setCustom(mColors, mColorsString);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        //X轴
        XAxis xAxis = mChart.getXAxis();
        // 是否绘制X轴上的对应值(标签)
        xAxis.setDrawLabels(false);
        // 是否绘制X轴线
        xAxis.setDrawAxisLine(false);
        // 设置X轴坐标之间的最小间隔
        xAxis.setSpaceBetweenLabels(1);
        // 是否绘制坐标线
        xAxis.setDrawGridLines(false);

        //右Y轴
        YAxis rightYAxis = mChart.getAxisRight();
        // 是否绘制网格线
        rightYAxis.setDrawGridLines(true);
        // 是否绘制Y轴线
        rightYAxis.setDrawAxisLine(true);
        // 启用粒度限制
        rightYAxis.setGranularityEnabled(true);
        // 设置精度为小数点后2位
        rightYAxis.setValueFormatter(new MyYAxisValueFormatter(100, "######0.00"));

        //左Y轴
        YAxis leftAxis = mChart.getAxisLeft();
        // The left axis is fully hidden, because configLine binds data sets to the right axis and
        // the left one has nothing to show.
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
    }
    /**
     * 初始化Chart
     */
    public void configMyChartSelf(MyLineChartSelf mChart){
        // 无数据时的提示
        mChart.setNoDataTextDescription("暂无数据");
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // These settings repeat configChart step for step on MyLineChartSelf, so a style change
        // must be made in both methods to keep the two charts matching.
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);
        mChart.animateX(0); // 画图时间
        //图例
        ArrayList<Integer> mColors = new ArrayList<>();
        mColors.add(Color.WHITE);
        mColors.add(Color.WHITE);

        ArrayList<String> mColorsString = new ArrayList<>();
        mColorsString.add("");
        mColorsString.add("");

        Legend l = mChart.getLegend();
        l.setCustom(mColors, mColorsString);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        //X轴
        XAxis xAxis = mChart.getXAxis();
        // 是否绘制X轴上的对应值(标签)
        xAxis.setDrawLabels(false);
        // 是否绘制X轴线
        xAxis.setDrawAxisLine(false);
        // 设置X轴坐标之间的最小间隔
        xAxis.setSpaceBetweenLabels(1);
        // 是否绘制坐标线
        xAxis.setDrawGridLines(false);

        //右Y轴
        YAxis rightYAxis = mChart.getAxisRight();
        // 是否绘制网格线
        rightYAxis.setDrawGridLines(true);
        // 是否绘制Y轴线
        rightYAxis.setDrawAxisLine(true);
        // 启用粒度限制
        rightYAxis.setGranularityEnabled(true);
        // 设置精度为小数点后2位
        rightYAxis.setValueFormatter(new MyYAxisValueFormatter(100, "######0.00"));

        //左Y轴
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
    }


    /**
     * 绘制曲线
     */
    public void configLine(LineDataSet dataSet,ArrayList<Integer> mColorList) {
        //明确应在左侧或右侧绘制哪个YAxis。
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // Value text, line and circle colors all come from the same list, which the library
        // indexes modulo its size, so a one-element list paints the whole line in that single
        // color.
        dataSet.setValueTextColors(mColorList);
        dataSet.setColors(mColorList);
        dataSet.setValueFormatter(new MyYAxisValueFormatter());
        dataSet.setCircleColors(mColorList);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(0f);
        // An alpha of 85 out of 255 is about one-third opacity, so the area under the line shows
        // as a pale tint of the fill color.
        dataSet.setFillAlpha(85);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(Color.rgb(85, 170, 255));//填充颜色
        dataSet.setDrawCircleHole(false);
        // Cubic smoothing is off, so neighbouring points are joined by straight segments.
        dataSet.setDrawCubic(false);
        dataSet.setDrawCircles(true);
        // Each point's value is drawn as text using the formatter set on this data set above.
        dataSet.setDrawValues(true);
    }
}
