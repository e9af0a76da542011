/*
 * Draws weekly K-line data as two stacked charts: a candlestick chart with MA5, MA10 and MA20
 * lines above a volume bar chart. initData runs first and blocks until the market connector flags
 * that data has arrived, then parses weekly rows from a local database into kLineDatas.
 * getSuccessView builds the views once through initChart and fills them through setData on each
 * call. Both charts share one x-label list, so x index i means bar i, candle i and kLineDatas
 * entry i, and paired gesture and selection listeners keep dragging and highlights in step.
 */
package com.xm.trader.v3.ui.fragment.market_detail;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.MyBarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.mychart.CandBarChart;
import com.xm.trader.v3.mychart.CoupleChartGestureListener;
import com.xm.trader.v3.mychart.MaMarkerView;
import com.xm.trader.v3.mychart.MyBottomMarkerView;
import com.xm.trader.v3.mychart.MyCombinedChart;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.mychart.bean.KLineBean;
import com.xm.trader.v3.service.market.GraphConnector;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.MyUtils;
import com.xm.trader.v3.util.NetUtils;
import com.xm.trader.v3.util.PriceFormatter;
import com.xm.trader.v3.util.VolFormatter;

import java.util.ArrayList;
import java.util.List;

public class WeekKLineFragment extends KChartBaseFragment {

    private CoupleChartGestureListener coupleChartGestureListener;
    //View
    private MyCombinedChart combinedChart;
    private CandBarChart barChart;
    private BarLineChartTouchListener mChartTouchListener;
    /**
     * Running total filled by getSum, which adds to it instead of starting from zero, so every
     * caller resets it to 0 first.
     */
    float sum = 0;
    /**
     * Weekly bars set by initData and read by setData and by both selection listeners, which index
     * it directly with the chart x index.
     */
    private ArrayList<KLineBean> kLineDatas;

    //蜡烛图的ma线颜色
    private int colorMa5;
    private int colorMa10;
    private int colorMa20;

    /**
     * Moving-average points rebuilt on each setData call and also handed to the MA marker in
     * setMarkerView.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;

    BarDataSet barDataSet;

    XAxis xAxisBar;         //柱状图X轴
    XAxis xAxisK;           //蜡烛图X轴
    YAxis axisLeftK;
    YAxis axisRightK;
    YAxis axisLeftBar;
    YAxis axisRightBar;

    /**
     * Handles the delayed message sent at the end of setData: auto min/max scaling is switched on
     * only then, after data, zoom and offsets are in place, and both charts are recomputed and
     * redrawn.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            barChart.setAutoScaleMinMaxEnabled(true);
            combinedChart.setAutoScaleMinMaxEnabled(true);
            combinedChart.notifyDataSetChanged();
            barChart.notifyDataSetChanged();
            combinedChart.invalidate();
            barChart.invalidate();
        }
    };

    @Override
    protected View getSuccessView() {
        // The layout is inflated and styled once, but setData runs on every call, so a later call
        // only refills the existing charts.
        if (rootView == null) {
            rootView = View.inflate(App.context, R.layout.fragment_kline, null);
            combinedChart = (MyCombinedChart) rootView.findViewById(R.id.combinedChart);
            barChart = (CandBarChart) rootView.findViewById(R.id.barChart);
            initChart();
        }
        //设置数据, KLineDatas已经获取到
        setData();
        return rootView;
    }


    /**
     * 初始化表
     */
    protected void initChart() {

        //初始化颜色
        colorMa5 = CommonUtils.getColor(R.color.ma5);
        colorMa10 = CommonUtils.getColor(R.color.ma10);
        colorMa20 = CommonUtils.getColor(R.color.ma20);

        //图表的样式和图表主体的样式
        {
            // The volume chart can be dragged but not zoomed by its own gestures, and its x labels
            // are hidden because the candle chart below the shared index shows the dates.
            barChart.setDrawBorders(true);
            barChart.setBorderWidth(0.5F);
            barChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
            barChart.setDescription("");
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(false);
            Legend barChartLegend = barChart.getLegend();
            barChartLegend.setEnabled(false);
            xAxisBar = barChart.getXAxis();
            xAxisBar.setDrawLabels(false);
            xAxisBar.setDrawGridLines(false);
            xAxisBar.setDrawAxisLine(false);
            //barChart左侧竖线
            axisLeftBar = barChart.getAxisLeft();
            // A floor of 0, no top padding and only min/max labels make the volume axis span from
            // zero to the tallest visible bar.
            axisLeftBar.setAxisMinValue(0.0f);
            axisLeftBar.setDrawGridLines(false);
            axisLeftBar.setDrawAxisLine(false);
            axisLeftBar.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
            axisLeftBar.setDrawLabels(true);
            axisLeftBar.setSpaceTop(0);
            axisLeftBar.setShowOnlyMinMax(true);
            axisRightBar = barChart.getAxisRight();
            axisRightBar.setDrawLabels(false);
            axisRightBar.setDrawGridLines(false);
            axisRightBar.setDrawAxisLine(false);
        }

        {
            combinedChart.setDrawBorders(true);
            combinedChart.setBorderWidth(0.5F);
            combinedChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
            combinedChart.setDescription("");
            combinedChart.setDragEnabled(true);
            // Only vertical zoom is off here, so this chart still zooms along x.
            combinedChart.setScaleYEnabled(false);
            Legend combinedChartLegend = combinedChart.getLegend();
            // Custom legend entries use the colour fields loaded above, in the same order as the
            // labels.
            int[] colors = {colorMa5, colorMa10, colorMa20};
            String[] labels = {"MA5", "MA10", "MA20"};
            combinedChartLegend.setCustom(colors, labels);
            combinedChartLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
            combinedChartLegend.setTextColor(Color.BLACK);

            xAxisK = combinedChart.getXAxis();
            xAxisK.setDrawLabels(true);
            xAxisK.setDrawGridLines(true);
            xAxisK.setDrawAxisLine(false);
            xAxisK.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
            xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxisK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));

            //combinedChart左侧竖线
            axisLeftK = combinedChart.getAxisLeft();
            // Price labels follow the market's precision, the same value later passed to setScale
            // in setMarkerView.
            axisLeftK.setValueFormatter(new PriceFormatter(marketBean.getPrecision()));
            axisLeftK.setDrawGridLines(true);
            axisLeftK.setDrawAxisLine(false);
            axisLeftK.setDrawLabels(true);
            // Forces exactly 5 evenly spaced price labels, which also fixes the grid lines drawn
            // at them.
            axisLeftK.setLabelCount(5, true);
            axisLeftK.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
            axisLeftK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));
            axisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            axisRightK = combinedChart.getAxisRight();
            axisRightK.setDrawLabels(false);
            axisRightK.setDrawGridLines(false);
            axisRightK.setDrawAxisLine(false);
            axisRightK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));

            // Both charts use the same deceleration settings so a fling moves them the same way.
            combinedChart.setDragDecelerationEnabled(true);
            barChart.setDragDecelerationEnabled(true);
            combinedChart.setDragDecelerationFrictionCoef(0.8f);
            barChart.setDragDecelerationFrictionCoef(0.8f);


        }



        // One coupled listener per direction: each chart forwards its gestures to the other, so
        // either can be dragged.
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart, new Chart[]{barChart}));


        //barChart的手势滑动事件
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{combinedChart}));
        //=======================================设置事件监听================begin=====================================================================================================
        //当值选定的时候

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Highlights on the volume chart are copied to the candle chart at the same x index,
            // data set 0, and the summary UI shows that week.
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                Log.e("%%%%", h.getXIndex() + "");
                combinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                // Works because setData creates entry i from kLineDatas element i.
                refreshGraphUI(kLineDatas.get(h.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
                // Clearing a selection clears the other chart's highlight and resets the summary
                // UI with null.
                combinedChart.highlightValue(null);
                refreshGraphUI(null);
            }
        });


        // Mirror of the volume-chart listener in the other direction.
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                barChart.highlightValue(new Highlight(h.getXIndex(), 0));
                refreshGraphUI(kLineDatas.get(h.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
                barChart.highlightValue(null);
                refreshGraphUI(null);
            }
        });

        //=======================================设置事件监听===========end============================================================================================
    }

    /**
     * 拿到K线数据，设置 CombineData和barData
     */
    private void setData() {
        // With no activity or an empty list, only the no-data text is set and the charts keep
        // whatever they held.
        if (getActivity() != null && kLineDatas.size() != 0) {

            // Resets any earlier zoom so the postScale calls below apply to a fresh matrix rather
            // than stacking on the last call's zoom.
            combinedChart.fitScreen();
            barChart.fitScreen();
            //柱状图 Y轴
            String unit = MyUtils.getVolUnit(dataParse.getVolmax());

            // The exponent picks the volume divisor from the unit text for the largest volume: 0
            // leaves raw counts, 4 gives 10^4 and 8 gives 10^8, so a unit of 万手 makes the
            // formatter divide by 10000.
            int u = 0;  //以手为单位
            if ("万手".equals(unit)) {
                u = 4;
            } else if ("亿手".equals(unit)) {
                u = 8;
            }

            axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, u)));
            Log.e("@@@", dataParse.getVolmax() + "da");

            //保存K线数据
            ArrayList<String> xVals = new ArrayList<String>();  //图表的下标文字
            ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();  //成交量
            ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();  //K线

            //MA线
            line5Entries = new ArrayList<>();
            line10Entries = new ArrayList<>();
            line20Entries = new ArrayList<>();

            //填充数据
            int j = 0;
            for (int i = 0; i < kLineDatas.size(); i++) {

                // The x label is the first 10 characters of the date, so every date string must
                // have at least 10 characters or substring throws.
                String s = kLineDatas.get(i).date.substring(0, 10);
                xVals.add("" + s);
                barEntries.add(new MyBarEntry(kLineDatas.get(i).vol, i, kLineDatas.get(i).isRise));
                candleEntries.add(new CandleEntry(i, kLineDatas.get(i).high, kLineDatas.get(i).low, kLineDatas.get(i).open, kLineDatas.get(i).close));
                // Each MA point at index i averages the closes of the last N bars ending at i, so
                // MA5 begins at index 4, MA10 at 9 and MA20 at 19. For example, closes 10, 11, 12,
                // 13, 14 at indexes 0 to 4 give sum 60 and an MA5 point of 12 at x 4.
                if (i >= 4) {
                    sum = 0;
                    line5Entries.add(new Entry(getSum(i - 4, i) / 5, i));
                }
                if (i >= 9) {
                    sum = 0;
                    line10Entries.add(new Entry(getSum(i - 9, i) / 10, i));
                }
                if (i >= 19) {
                    sum = 0;
                    line20Entries.add(new Entry(getSum(i - 19, i) / 20, i));
                }
                j++;
            }

            //柱状图
            barDataSet = new BarDataSet(barEntries, "成交量");
            // Bars take 80% of each slot, with 20% left as space between them.
            barDataSet.setBarSpacePercent(20);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setHighLightAlpha(255);
            barDataSet.setHighLightColor(Color.GRAY);
            barDataSet.setDrawValues(false);
            // Two colours in the order rise, decrease.
            List<Integer> list = new ArrayList<>();
            //barColor
            list.add(CommonUtils.getColor(R.color.color_market_increase));
            list.add(CommonUtils.getColor(R.color.color_market_decrease));
            barDataSet.setColors(list);
            BarData barData = new BarData(xVals, barDataSet);
            barChart.setData(barData);
            ViewPortHandler viewPortHandlerBar = barChart.getViewPortHandler();
            // Caps horizontal zoom from the bar count; with 254 weeks the cap is 254 / 127 * 5 =
            // 10.
            viewPortHandlerBar.setMaximumScaleX(culcMaxScale(xVals.size()));
            Matrix touchmatrix = viewPortHandlerBar.getMatrixTouch();
            // Starts zoomed in to the cap divided by 1.4, so with 254 weeks the view opens at
            // about 7.14x.
            touchmatrix.postScale(culcMaxScale(xVals.size()) / 1.4f, 1);
            CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
            candleDataSet.setDrawHorizontalHighlightIndicator(false);
            candleDataSet.setHighlightEnabled(true);
            candleDataSet.setHighLightColor(Color.GRAY);
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setIncreasingColor(CommonUtils.getColor(R.color.color_market_increase));
            candleDataSet.setDecreasingColor(CommonUtils.getColor(R.color.color_market_decrease));
            candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
            candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
            // Bars whose open equals close use the rising colour.
            candleDataSet.setNeutralColor(CommonUtils.getColor(R.color.color_market_increase));
            candleDataSet.setShadowColorSameAsCandle(true);
            candleDataSet.setShadowWidth(0.7f);
            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            // Candles and MA lines both depend on the left axis, so they share one price scale.
            CandleData candleData = new CandleData(xVals, candleDataSet);

            ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
            sets.add(setMaLine(5, xVals, line5Entries));
            sets.add(setMaLine(10, xVals, line10Entries));
            sets.add(setMaLine(20, xVals, line20Entries));


            //================ Merge Chart ======================================================
            CombinedData combinedData = new CombinedData(xVals);
            LineData lineData = new LineData(xVals, sets);
            combinedData.setData(candleData);
            combinedData.setData(lineData);
            combinedChart.setData(combinedData);

            //====================移动到最后一个===============================================
            combinedChart.moveViewToX(kLineDatas.size() - 1);
            ViewPortHandler viewPortHandler = combinedChart.getViewPortHandler();
            viewPortHandler.setMaximumScaleX(culcMaxScale(xVals.size()));
            Matrix touchMatrix = viewPortHandler.getMatrixTouch();
            touchMatrix.postScale(culcMaxScale(xVals.size()) / 1.4f, 1);
            combinedChart.moveViewToX(kLineDatas.size() - 1);
            barChart.moveViewToX(kLineDatas.size() - 1);



            // Runs after setData on both charts because the markers are given the finished MA
            // lists and kLineDatas.
            setMarkerView(dataParse);

            // Offsets are aligned only the first time, using the offsets the charts computed for
            // this first data set.
            if (!isOffset) {
                setOffset();
                isOffset = true;
            }
            // The 300 ms delay lets the charts apply the zoom and offsets before the handler turns
            // on auto-scaling and redraws.
            handler.sendEmptyMessageDelayed(0, 300);

        } else {
            // Only the candle chart shows the no-data text; the volume chart gets an empty string
            // so the message appears once.
            combinedChart.setNoDataText("暂无数据");
            barChart.setNoDataText("");
        }
    }

    @Override
    protected boolean initData() {
        // The request goes out first; the loop below then waits for dataParse to mark it answered.
        GraphConnector.getInstance().sendJsonToServer(marketBean.getIndex(), Constant.DAY);
        // Blocks, polling every 10 ms, until the flag is set. If the network state reads -1 or the
        // screen is gone it gives up and returns false.
        while (!dataParse.isGetDay) {
            if (NetUtils.getNetWorkState(App.context) == NetUtils.NETWORK_NONE || !isAdded()) {
                return false;
            }
            SystemClock.sleep(10);
        }
        // The file and table names are built by putting mpCode into the format strings from
        // Constant.
        DBManager dm = new DBManager(getActivity());
        String dbFileName = String.format(Constant.DBFILE, mpCode);
        String dbTableName = String.format(Constant.DBTABLE, mpCode);
        // A failure to open or parse the database is printed and false is returned.
        try {
            db = dm.openDatabase(dbFileName, DBManager.TYPE.DG);
            dataParse.parseWeekData(db, dbTableName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Read only after a successful parse, so kLineDatas is set only when this method returns
        // true.
        kLineDatas = dataParse.getweekDatas();

        return true;
    }

    /**
     * 设置左边上方对齐的Offset
     */
    private void setOffset() {
        // Lines up the two plot areas: both take the larger left and right offsets of the pair, so
        // a given x index is drawn at the same horizontal position in each chart.
        float lineTop = combinedChart.getViewPortHandler().offsetTop();
        float lineLeft = combinedChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();

        float lineRight = combinedChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();

        float lineBottom = combinedChart.getViewPortHandler().offsetBottom();
        float barBottom = barChart.getViewPortHandler().offsetBottom();

        float transLeft = Math.max(lineLeft, barLeft);
        float transRight = Math.max(lineRight, barRight);
        //=======================设置左边上方对齐的Offset begin==========================================================================================
        combinedChart.setViewPortOffsets(transLeft, 15 + lineTop, transRight, lineBottom);
        barChart.setViewPortOffsets(transLeft, 15, transRight, barBottom);
        //          ==============设置左边上方对齐的Offset end ===========================================================================================
    }


    /**
     * Scales zoom with the bar count: 127 bars give 5, and fewer bars give a proportionally lower
     * value.
     */
    private float culcMaxScale(float count) {
        float max = count / 127 * 5;
        return max;
    }

    /**
     * Builds one smoothed MA line without circles or value labels; only MA5 can be highlighted,
     * drawn with a vertical grey indicator only, so touching the lines highlights through the MA5
     * set.
     */
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);

        lineDataSetMa.setDrawCubic(true);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(true);
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setHighLightColor(Color.GRAY);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        if (ma == 5) {
            lineDataSetMa.setColor(CommonUtils.getColor(R.color.ma5));
        } else if (ma == 10) {
            lineDataSetMa.setColor(CommonUtils.getColor(R.color.ma10));
        } else {
            lineDataSetMa.setColor(CommonUtils.getColor(R.color.ma20));
        }
        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);

        return lineDataSetMa;
    }

    /**
     * Adds the closes from start to end inclusive to the sum field and returns it; the caller must
     * zero sum first and divide by the window size.
     */
    private float getSum(Integer start, Integer end) {
        for (int i = start; i <= end; i++) {
            sum = sum + kLineDatas.get(i).close;
        }

        return sum;
    }


    /**
     * The candle chart gets the price precision and the three MA lists for its MA marker, and the
     * volume chart gets the bottom marker, dataParse and kLineDatas.
     */
    private void setMarkerView(DataParse dataParse) {
        combinedChart.setScale(marketBean.getPrecision());
        combinedChart.setMaMarker(new MaMarkerView(getActivity(), R.layout.marker_ma), line5Entries, line10Entries, line20Entries);

        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        barChart.setMarker(null, null, bottomMarkerView, dataParse); //设置MarkerView
        barChart.setList(kLineDatas, 10);
    }

    /**
     * True while the loading page is still in its loading state.
     */
    public boolean getState() {
        return loadingPage.currentState == LoadingPage.PageState.STATE_LOADING;
    }

}
