/*
 * Shows minute-interval candlestick charts for one market: a combined chart with candles and MA5,
 * MA10 and MA20 lines, and a volume bar chart below it that are linked for gestures and
 * highlighting. initData requests data from GraphConnector, waits for dataParse to report a
 * response, then reads bars from a database chosen by currentType into kLineDatas. getSuccessView
 * then inflates the layout, styles both charts in initChart and fills them in setData, which needs
 * the axes stored by initChart and the bars loaded by initData. refreshByType changes the interval
 * and asks the loading page to reload. A delayed handler message turns on auto-scaling and redraws
 * both charts once data is in place.
 */
package com.xm.trader.v3.ui.fragment.market_detail;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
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

public class MinSelectFragment extends KChartBaseFragment {
    /**
     * Bar intervals; M1 selects the M1G database type and every other value M5G, and each value
     * has its own parse method in initData.
     */
    public enum Type {
        M1, M5, M15, M30, M60
    }
    private DBManager dm;
    private CandBarChart barChart;
    public Type currentType = Type.M1;
    YAxis axisLeftBar;
    YAxis axisRightBar;
    XAxis xAxisBar;
    BarDataSet barDataSet;
    XAxis xAxisK;
    YAxis axisLeftK;
    YAxis axisRightK;
    /**
     * Running total that getSum adds closing prices into; setData clears it before each call,
     * otherwise one average would include the previous average's total.
     */
    float sum = 0;
    private MyCombinedChart combinedChart;
    private BarLineChartTouchListener mChartTouchListener;
    //显示的是MA5,10,20
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;
    private int colorMa5;
    private int colorMa10;
    private int colorMa20;
    /**
     * Bars loaded by initData; a bar's list position is the x index used for chart entries,
     * selection lookups and the moving averages.
     */
    private ArrayList<KLineBean> kLineDatas;
    private CoupleChartGestureListener coupleChartGestureListener;
    /**
     * Handles any message the same way; setData posts one 300 ms after data, zoom and offsets are
     * set, so auto-scaling of the y range and the redraw of both charts come last.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DBManager made here is the one initData uses to open the bar database.
        dm = new DBManager(getActivity());
    }

    //表示加载本类的资源
    @Override
    protected View getSuccessView() {
        rootView = View.inflate(App.context, R.layout.fragment_kline, null);
        combinedChart = (MyCombinedChart) rootView.findViewById(R.id.combinedChart);
        barChart = (CandBarChart) rootView.findViewById(R.id.barChart);
        // initChart must run before setData, which writes to the axes and charts it stores.
        initChart();
        setData();
        return rootView;
    }

    private void initChart() {
        colorMa5 = CommonUtils.getColor(R.color.ma5);
        colorMa10 = CommonUtils.getColor(R.color.ma10);
        colorMa20 = CommonUtils.getColor(R.color.ma20);
        // 设置BarChart相关
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0.5f);
        barChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        barChart.setDescription("");
        barChart.setDragEnabled(true);
        // Pinch zoom is off on the volume chart; its zoom level is set through its touch matrix in
        // setData.
        barChart.setScaleEnabled(false);
        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);
        //x轴底部设置
        xAxisBar = barChart.getXAxis();
        // 隐藏X轴描述
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(false);
        xAxisBar.setDrawAxisLine(false);
        //y轴左侧设置
        axisLeftBar = barChart.getAxisLeft();
        axisLeftBar.setAxisMinValue(0f);// 设置Y轴最小值是0
        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setSpaceTop(0);
        axisLeftBar.setShowOnlyMinMax(true);
        //y轴右侧
        axisRightBar = barChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);
        // 设置CombinedChart相关
        combinedChart.setDrawBorders(true);
        combinedChart.setBorderWidth(0.5f);
        combinedChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        combinedChart.setDescription("");
        combinedChart.setDragEnabled(true);
        combinedChart.setScaleYEnabled(false);
        Legend combinedChartLegend = combinedChart.getLegend();
        //图例重写
        int[] colors = new int[]{colorMa5,colorMa10,colorMa20};
        String[] labels={"MA5","MA10","MA20"};
        combinedChartLegend.setCustom(colors,labels);
        combinedChartLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        combinedChartLegend.setTextColor(Color.BLACK);
        //K线X轴底部设置
        xAxisK = combinedChart.getXAxis();
        xAxisK.setDrawLabels(true);
        xAxisK.setDrawGridLines(true);
        xAxisK.setDrawAxisLine(false);
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        xAxisK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));
        //K线Y轴左侧
        axisLeftK = combinedChart.getAxisLeft();
        // Price labels are formatted with the market's precision.
        axisLeftK.setValueFormatter(new PriceFormatter(marketBean.getPrecision()));
        axisLeftK.setDrawGridLines(true);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true);
        // Forces exactly five evenly spaced price labels.
        axisLeftK.setLabelCount(5, true);
        axisLeftK.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //K线Y轴右侧
        axisRightK = combinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);
        // 设置拖曳或缩放完成后是否有惯性效果
        combinedChart.setDragDecelerationEnabled(true);
        barChart.setDragDecelerationEnabled(true);
        combinedChart.setDragDecelerationFrictionCoef(0.8f);//设置拖动阻力
        barChart.setDragDecelerationFrictionCoef(0.8f);//设置拖动阻力
        // Each chart's gesture listener is given the other chart, linking the two in both
        // directions.
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart, new Chart[]{barChart}));
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{combinedChart}));
        //设置选择监听
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                Log.e("%%%%", h.getXIndex() + "");
                combinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                refreshGraphUI(kLineDatas.get(h.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection clears the partner chart's highlight and passes null to
                // refreshGraphUI.
                combinedChart.highlightValue(null);
                refreshGraphUI(null);
            }
        });
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Mirrors the volume chart's listener: the selected x index is highlighted on the
                // bar chart and its bar is passed to refreshGraphUI.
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

    private void setData() {
        // With no activity or no bars, the price chart shows a no-data text and the volume chart a
        // blank one, and no data sets are built.
        if (getActivity() == null || kLineDatas.size() == 0) {
            combinedChart.setNoDataText("暂无数据");
            barChart.setNoDataText("");
            return;
        }
        // fitScreen resets any earlier zoom so the post-scaling below starts from scale 1 on each
        // load.
        combinedChart.fitScreen();
        barChart.fitScreen();
        // The unit picked for the largest volume sets the label divisor: 万手 gives u = 4 and a
        // divisor of 10^4 = 10000, 亿手 gives 10^8, and anything else 10^0 = 1.
        String unit = MyUtils.getVolUnit(dataParse.getMinSelectVol());
        int u = 0;
        if ("万手".equals(unit)) {
            u = 4;
        } else if ("亿手".equals(unit)) {
            u = 8;
        }
        axisLeftBar.setValueFormatter(new VolFormatter(((int) Math.pow(10, u))));
        Log.e("@@@", dataParse.getVolmax() + "da");
        //初始化数据表
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
        line5Entries = new ArrayList<Entry>();
        line10Entries = new ArrayList<Entry>();
        line20Entries = new ArrayList<Entry>();
        int i = 0;
        // index always equals i, so each average entry sits at the x of the last bar in its
        // window.
        for (int index = 0; i < kLineDatas.size(); i++, index++) {
            // Keeps characters 2 through 15 of the date as the x label, so each date string needs
            // at least 16 characters.
            String s = kLineDatas.get(i).date.substring(2, 16);
            xVals.add(s + "");
            barEntries.add(new MyBarEntry(kLineDatas.get(i).vol, i, kLineDatas.get(i).isRise));
            candleEntries.add(new CandleEntry(i, kLineDatas.get(i).high, kLineDatas.get(i).low,
                    kLineDatas.get(i).open, kLineDatas.get(i).close));
            // MA5 starts at the fifth bar: at i = 4 with closes 10, 11, 12, 13, 14 the sum is 60
            // and the entry is 12 at x 4. MA10 and MA20 begin at i = 9 and i = 19 the same way, so
            // their lists are shorter than the bar list.
            if (i >= 4) {
                sum = 0;
                line5Entries.add(new Entry(getSum(i - 4, i) / 5, index));
            }
            if (i >= 9) {
                sum = 0;
                line10Entries.add(new Entry(getSum(i - 9, i) / 10, index));
            }
            if (i >= 19) {
                sum = 0;
                line20Entries.add(new Entry(getSum(i - 19, i) / 20, index));
            }
        }

        // -----初始化bar
        barDataSet = new BarDataSet(barEntries, "成交量");
        barDataSet.setBarSpacePercent(20f);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.GRAY);
        barDataSet.setDrawValues(false);
        List<Integer> list = new ArrayList<>();
        list.add(CommonUtils.getColor(R.color.color_market_increase));
        list.add(CommonUtils.getColor(R.color.color_market_decrease));
        // Two colors, rise then fall; each MyBarEntry also carries the bar's isRise flag.
        barDataSet.setColors(list);
        BarData barData = new BarData(xVals, barDataSet);
        barChart.setData(barData);
        ViewPortHandler viewPortHandlerBar = barChart.getViewPortHandler();
        // Maximum zoom is count * 5 / 127 and the starting zoom is that divided by 1.4; for 254
        // bars these are 10 and about 7.14, so about 35.6 bars show at first and about 25.4 at
        // full zoom.
        viewPortHandlerBar.setMaximumScaleX(culcMaxScale(xVals.size()));
        Matrix touchMatrix = viewPortHandlerBar.getMatrixTouch();
        touchMatrix.postScale(culcMaxScale(xVals.size()) / 1.4f, 1f);
        //初始化k线数据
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
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setShadowWidth(0.7f);
        // Candles and all three MA lines use the left axis, so they share one price scale.
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        CandleData candleData = new CandleData(xVals, candleDataSet);

        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(setMaLine(5, xVals, line5Entries));
        sets.add(setMaLine(10, xVals, line10Entries));
        sets.add(setMaLine(20, xVals, line20Entries));

        // One x label list is shared by the candle, line and bar data, so indexes match across
        // both charts.
        CombinedData combinedData = new CombinedData(xVals);
        LineData lineData = new LineData(xVals, sets);

        combinedData.setData(candleData);
        combinedData.setData(lineData);
        combinedChart.setData(combinedData);
        combinedChart.moveViewToX(kLineDatas.size() - 1);
        ViewPortHandler viewPortHandlerComBin = combinedChart.getViewPortHandler();
        // Same maximum and starting zoom as the volume chart, so x positions on the two charts
        // line up.
        viewPortHandlerComBin.setMaximumScaleX(culcMaxScale(xVals.size()));
        Matrix matrixCombBin = viewPortHandlerComBin.getMatrixTouch();
        matrixCombBin.postScale(culcMaxScale(xVals.size()) / 1.4f, 1f);
        // Moved to the newest bar before and again after the zoom is applied, so the view ends at
        // the latest bar at the new scale.
        combinedChart.moveViewToX(kLineDatas.size() - 1);
        barChart.moveViewToX(kLineDatas.size() - 1);
        // Markers need the MA lists and kLineDatas built above, so they are set after the data.
        setMarkerView(dataParse);
        setOffset();
        handler.sendEmptyMessageDelayed(0, 300);

    }

    @Override
    protected boolean initData() {
        // Requests minute data, then polls every 100 ms until the response flag is set. It returns
        // false if the network state reads -1 or the screen is gone while waiting.
        GraphConnector.getInstance().sendJsonToServer(marketBean.getIndex(), Constant.MIN);
        while (!dataParse.isGet) {
            if (NetUtils.getNetWorkState(App.context)==NetUtils.NETWORK_NONE || !isAdded()){
                return false;
            }
            SystemClock.sleep(100);
        }
        // The flag is cleared so the next request waits for its own response.
        dataParse.isGet = false;
        String dbFileName = String.format(Constant.DBFILE, mpCode);
        String dbTableName = String.format(Constant.DBTABLE, mpCode);
        DBManager.TYPE type;
        // Only M1 uses the M1G database; M5 through M60 all open M5G and are read by their own
        // parse method below.
        if (currentType == Type.M1) {
            type = DBManager.TYPE.M1G;
        } else {
            type = DBManager.TYPE.M5G;
        }

        db = dm.openDatabase(dbFileName, type);
        // Without a database, whatever dataParse already holds is used as is, with no parse step.
        if (db == null) {
            kLineDatas = dataParse.getMinSelDatas();
            return true;
        }else{
            switch (currentType) {
                case M1:
                    dataParse.parseMin1(db, dbTableName);
                    break;
                case M5:
                    dataParse.parseMin5(db, dbTableName);
                    break;
                case M15:
                    dataParse.parseMin15(db, dbTableName);
                    break;
                case M30:
                    dataParse.parseMin30(db, dbTableName);
                    break;
                case M60:
                    dataParse.parseMin60(db, dbTableName);
                    break;
            }
            kLineDatas = dataParse.getMinSelDatas();
        }
        return true;
    }

    /**
     * Both charts get the larger of their left offsets and the larger of their right offsets so
     * their plot areas have the same width and each bar sits under its candle; both get 15 extra
     * at the top, while each keeps its own bottom offset.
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
        float transRight = Math.max(lineRight, barRight);
        combinedChart.setViewPortOffsets(transLeft, lineTop + 15, transRight, lineBottom);
        barChart.setViewPortOffsets(transLeft, 15, transRight, barBottom);
    }

    /**
     * Returns count * 5 / 127; 127 bars give 5, and counts under about 36 make setData's starting
     * zoom, this value divided by 1.4, less than 1.
     */
    private float culcMaxScale(float count) {
        float max = count / 127f * 5f;
        return max;
    }

    /**
     * Builds one smooth moving-average line on the left axis; only the MA5 line can be
     * highlighted, with a gray vertical mark, and any ma other than 5 or 10 gets the MA20 color.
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
     * Adds closes from a through b inclusive to the field sum and returns it, so callers must
     * clear sum first; a 5-bar window ending at i is i - 4 to i.
     */
    private float getSum(Integer a, Integer b) {
        for (int i = a; i <= b; i++) {
            sum += kLineDatas.get(i).close;
        }
        return sum;
    }

    /**
     * initData reads currentType, so the type is stored before the loading page is refreshed.
     */
    public void refreshByType(Type type) {
        this.currentType = type;
        loadingPage.refresh();
    }

    /**
     * True while the loading page is in its loading state.
     */
    public boolean getState() {
        return loadingPage.currentState == LoadingPage.PageState.STATE_LOADING;
    }

    /**
     * Passes the price precision and the three MA lists to the price chart's marker, and the
     * bottom marker, dataParse and the bar list to the volume chart.
     */
    private void setMarkerView(DataParse dataParse) {
        combinedChart.setScale(marketBean.getPrecision());
        combinedChart.setMaMarker(new MaMarkerView(getActivity(), R.layout.marker_ma),
                line5Entries, line10Entries, line20Entries);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        barChart.setMarker(null, null, bottomMarkerView, dataParse);
        barChart.setList(kLineDatas, 19);
    }

}
