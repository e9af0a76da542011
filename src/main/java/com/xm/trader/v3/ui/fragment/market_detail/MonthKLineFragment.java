/*
 * Shows monthly price history as two stacked, linked charts: candles with 5-, 10- and 20-point
 * moving averages on top, and volume bars below. initData runs first: it sends a request, polls
 * until the shared dataParse reports a reply, then parses month rows from a local database into
 * kLineDatas. getSuccessView then inflates and configures both charts once, and on every call
 * rebuilds their data through setData. The two charts share x indexes, gesture listeners and
 * highlight listeners, so dragging or selecting in one is mirrored in the other. A delayed handler
 * message finishes each rebuild with auto-scaling and a redraw.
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

public class MonthKLineFragment extends KChartBaseFragment {

    // 按月份显示的K线
    private ArrayList<KLineBean> kLineDatas;

    YAxis axisLeftBar, axisRightBar, axisLeftK, axisRightK;
    XAxis xAxisBar, xAxisK;

    private CandBarChart barChart;
    private MyCombinedChart combinedChart;
    private int colorMa5;
    private int colorMa10;
    private int colorMa20;
    BarDataSet barDataSet;
    private CoupleChartGestureListener coupleChartGestureListener;
    private BarLineChartTouchListener mChartTouchListener;

    /**
     * Moving-average points built by setData and handed to the top chart's marker view, which
     * needs them to show values at a selected index.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;

    /**
     * Running total used by getSum; callers must reset it to 0 before each call or the previous
     * average's total carries over.
     */
    float sum = 0;

    /**
     * Posted 300 ms after setData so auto-scaling and the redraw run after the new data and
     * view-port changes are in place.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            barChart.setAutoScaleMinMaxEnabled(true);
            combinedChart.setAutoScaleMinMaxEnabled(true);
            combinedChart.notifyDataSetChanged();
            barChart.notifyDataSetChanged();
            combinedChart.invalidate();
            barChart.invalidate();
        }
    };

    /**
     * Inflates and configures the charts only on the first call and reuses rootView after that;
     * data is rebuilt on every call.
     */
    @Override
    protected View getSuccessView() {
        if (rootView == null) {
            rootView = View.inflate(App.context, R.layout.fragment_kline, null);
            combinedChart = (MyCombinedChart) rootView.findViewById(R.id.combinedChart);
            barChart = (CandBarChart) rootView.findViewById(R.id.barChart);// 成交量
            initChart();
        }
        setData();
        return rootView;
    }

    /**
     * Sets up the look, axes and linked behaviour of both charts once; the data itself comes later
     * from setData.
     */
    private void initChart() {
        colorMa5 = CommonUtils.getColor(R.color.ma5);
        colorMa10 = CommonUtils.getColor(R.color.ma10);
        colorMa20 = CommonUtils.getColor(R.color.ma20);

        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0.5f);
        barChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        barChart.setDescription("");
        barChart.setDragEnabled(true);
        // Volume chart cannot be zoomed directly; its zoom follows the top chart through the
        // coupled gesture listeners set below.
        barChart.setScaleEnabled(false);
        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);

        xAxisBar = barChart.getXAxis();
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);

        axisLeftBar = barChart.getAxisLeft();
        // Volume never drops below zero, and with zero top space and only min/max labels the
        // tallest bar reaches the top edge.
        axisLeftBar.setAxisMinValue(0);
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

        combinedChart.setDrawBorders(true);
        combinedChart.setBorderWidth(0.5f);
        combinedChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        combinedChart.setDescription("");
        combinedChart.setDragEnabled(true);
        // Price chart zooms horizontally only, leaving the vertical range to auto-scaling.
        combinedChart.setScaleYEnabled(false);
        Legend combinedChartLegend = combinedChart.getLegend();
        int[] colors = {colorMa5, colorMa10, colorMa20};
        String[] labels = {"MA5", "MA10", "MA20"};
        // The legend is custom, so it lists only the three average lines in their colours and no
        // entry for the candles.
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

        axisLeftK = combinedChart.getAxisLeft();
        // Price labels use the market's own decimal precision.
        axisLeftK.setValueFormatter(new PriceFormatter(marketBean.getPrecision()));
        axisLeftK.setDrawGridLines(true);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        axisLeftK.setLabelCount(5, true);
        axisLeftK.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        axisRightK = combinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        axisRightK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));

        combinedChart.setDragDecelerationEnabled(true);
        barChart.setDragDecelerationEnabled(true);

        combinedChart.setDragDecelerationFrictionCoef(0.8f);
        barChart.setDragDecelerationFrictionCoef(0.8f);

        // Each chart forwards its gestures to the other, so drags and zooms stay in step in both
        // directions.
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart, new Chart[]{barChart}));
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{combinedChart}));

        // A volume selection highlights the same x index on the price chart and shows that month's
        // bean; this depends on both charts using list positions as x indexes.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                Log.e("%%%%", h.getXIndex() + "");
                combinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                refreshGraphUI(kLineDatas.get(h.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
                // Clearing a selection clears the other chart's highlight and resets the info
                // display with null.
                combinedChart.highlightValue(null);
                refreshGraphUI(null);
            }
        });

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
    }

    /**
     * Builds all chart entries from kLineDatas, applies the initial zoom, scrolls to the newest
     * month and schedules the final redraw.
     */
    private void setData() {


        // With no activity or an empty list, only placeholder text is set and the charts keep
        // whatever they had.
        if (getActivity() == null || kLineDatas.size() == 0) {
            combinedChart.setNoDataText("暂无数据");
            barChart.setNoDataText("");
            return;
        }
        // Resets any earlier zoom and drag so the postScale calls below start from scale 1 instead
        // of compounding on a rebuild.
        combinedChart.fitScreen();
        barChart.fitScreen();

        String unit = MyUtils.getVolUnit(dataParse.getVolmax());
        // The volume unit picks a divisor for the axis labels: 10^4 = 10000 for "万手", 10^8 for
        // "亿手", otherwise 10^0 = 1.
        int u = "万手".equals(unit) ? 4 : "亿手".equals(unit) ? 8 : 0;
        axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, u)));

        Log.e("@@@", dataParse.getVolmax() + "da");

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<Entry>();
        line10Entries = new ArrayList<Entry>();
        line20Entries = new ArrayList<Entry>();

        // One pass fills labels, bars and candles for every month; an average point exists only
        // once enough earlier months exist, so with 30 months MA5 has 26 points (x 4 to 29), MA10
        // 21 and MA20 11.
        for (int i = 0, j = 0; i < kLineDatas.size(); i++, j++) {
            // The x label is the first seven characters of the date string; a shorter date would
            // throw here.
            String s = kLineDatas.get(i).date.substring(0, 7);
            xVals.add(s);
            barEntries.add(new MyBarEntry(kLineDatas.get(i).vol, i, kLineDatas.get(i).isRise));
            candleEntries.add(new CandleEntry(i, kLineDatas.get(i).high, kLineDatas.get(i).low,
                    kLineDatas.get(i).open, kLineDatas.get(i).close));
            if (i >= 4) {
                sum = 0;
                // For i = 4 this averages the closes at positions 0 to 4 and places the point at x
                // = 4, the last month of the window.
                line5Entries.add(new Entry(getSum((i - 4), i) / 5, i));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSum((i - 9), i) / 10, i));
            }
            if (i >= 19) {
                sum = 0;
                line20Entries.add(new Entry(getSum((i - 19), i) / 20, i));
            }
        }


        // 成交量
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(20f);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.GRAY);
        barDataSet.setDrawValues(false);
        List<Integer> list = new ArrayList<>();
        list.add(CommonUtils.getColor(R.color.color_market_increase));
        list.add(CommonUtils.getColor(R.color.color_market_decrease));
        // Two colours in increase-then-decrease order; each MyBarEntry carries the bean's isRise
        // flag alongside its volume.
        barDataSet.setColors(list);

        BarData barData = new BarData(xVals, barDataSet);
        barChart.setData(barData);

        ViewPortHandler viewPortHandlerBar = barChart.getViewPortHandler();
        // The zoom cap grows with the number of months; the start zoom is that cap divided by 1.4,
        // e.g. 254 months gives a cap of 10 and a start zoom of about 7.14.
        viewPortHandlerBar.setMaximumScaleX(culcMaxScale(xVals.size()));
        Matrix touchMatrix = viewPortHandlerBar.getMatrixTouch();
        touchMatrix.postScale(culcMaxScale(xVals.size()) / 1.4F, 1f);


        // k线图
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
        candleDataSet.setNeutralColor(CommonUtils.getColor(R.color.color_market_increase));
        candleDataSet.setShadowColor(Color.DKGRAY);
        // Candle wicks take the candle's rise or fall colour rather than the dark-grey shadow
        // colour.
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7F);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, candleDataSet);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(setMaLine(5, xVals, line5Entries));
        sets.add(setMaLine(10, xVals, line10Entries));
        sets.add(setMaLine(20, xVals, line20Entries));

        // Candles and average lines share the same x labels, so index i lines up across all three
        // data sets and the volume chart.
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        combinedChart.setData(combinedData);
        combinedChart.moveViewToX(kLineDatas.size() - 1);

        ViewPortHandler viewPortHandlerComBin = combinedChart.getViewPortHandler();
        viewPortHandlerComBin.setMaximumScaleX(culcMaxScale(xVals.size()));
        Matrix matrixCombBin = viewPortHandlerComBin.getMatrixTouch();
        matrixCombBin.postScale(culcMaxScale(xVals.size()) / 1.4F, 1f);

        // Scrolled again after the zoom change so the newest month stays in view at the new scale;
        // the volume chart gets the same zoom and scroll.
        combinedChart.moveViewToX(kLineDatas.size() - 1);
        barChart.moveViewToX(kLineDatas.size() - 1);
        setMarkerView(dataParse);
        // Offsets are aligned only once per fragment instance; later rebuilds keep the first
        // alignment.
        if (!isOffset) {
            setOffset();
            isOffset = true;
        }

        handler.sendEmptyMessageDelayed(0, 300);

    }

    @Override
    protected boolean initData() {
        // 发送请求
        GraphConnector.getInstance().sendJsonToServer(marketBean.getIndex(), Constant.DAY);
        // 等待服务器返回数据
        while (!dataParse.isGetDay) {
            if (NetUtils.getNetWorkState(App.context) == NetUtils.NETWORK_NONE || !isAdded())return false;
            SystemClock.sleep(10);
        }
        // 解析数据库
        DBManager dm = new DBManager(getActivity());
        // File and table names are both formatted from mpCode, so each product reads its own data.
        String dbFileName = String.format(Constant.DBFILE, mpCode);
        String dbTableName = String.format(Constant.DBTABLE, mpCode);
        // A failed open or parse is printed and false is returned.
        try {
            db = dm.openDatabase(dbFileName, DBManager.TYPE.DG);
            dataParse.parseMonthData(db, dbTableName);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        kLineDatas = dataParse.getMonthDatas();
        return true;
    }

    /**
     * 设置OffsetTofit
     */
    private void setOffset() {
        float lineTop = combinedChart.getViewPortHandler().offsetTop();

        float lineLeft = combinedChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();

        float lineRight = combinedChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();

        float lineBottom = combinedChart.getViewPortHandler().offsetBottom();
        float barBottom = barChart.getViewPortHandler().offsetBottom();


        float transLeft = Math.max(lineLeft, barLeft);
        float TransRight = Math.max(lineRight, barRight);

        // The price chart keeps its top margin plus 15, the volume chart gets a fixed 15, and each
        // keeps its own bottom margin.
        combinedChart.setViewPortOffsets(transLeft, lineTop + 15, TransRight, lineBottom);
        barChart.setViewPortOffsets(transLeft, 15, TransRight, barBottom);
    }

    /**
     * 计算最大缩放值
     */
    private float culcMaxScale(float count) {
        return count / 127f * 5f;
    }

    /**
     * Builds one average line; only MA5 can be highlighted, so a tap on the price chart reports
     * its index through the candles or that line.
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
     * Adds closes from start to end inclusive into the sum field and returns the new total, so the
     * result is correct only when sum was 0 beforehand.
     */
    private float getSum(Integer start, Integer end) {
        for (int i = start; i <= end; i++) {
            sum += kLineDatas.get(i).close;
        }
        return sum;
    }

    /**
     * Passes the price precision and the three average lists to the top chart's marker, and the
     * month list to the bottom marker.
     */
    private void setMarkerView(DataParse dataParse) {
        combinedChart.setScale(marketBean.getPrecision());
        MaMarkerView markerViewComBin = new MaMarkerView(getActivity(), R.layout.marker_ma);
        combinedChart.setMaMarker(markerViewComBin, line5Entries, line10Entries, line20Entries);

        MyBottomMarkerView markerViewBar = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        barChart.setMarker(null, null, markerViewBar, dataParse);
        barChart.setList(kLineDatas, 7);

    }

    /**
     * True while the loading page is still in its loading state.
     */
    public boolean getState() {
        return loadingPage.currentState == LoadingPage.PageState.STATE_LOADING;
    }
}
