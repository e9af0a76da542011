/*
 * Shows a security's daily candlesticks with MA5, MA10 and MA20 lines in a combined chart, above a
 * volume bar chart that shares its x indexes. initData runs first. It sends the day request, waits
 * for the parser, then reads the rows from a local database into kLineDatas. getSuccessView
 * inflates and configures both charts once, then setData turns the shared dataParse rows into
 * candle, bar and moving-average entries on every call. The two charts are tied together by
 * gesture listeners and selection listeners, so panning, deceleration and crosshair highlights
 * stay on the same index in both.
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
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MyUtils;
import com.xm.trader.v3.util.NetUtils;
import com.xm.trader.v3.util.PriceFormatter;
import com.xm.trader.v3.util.VolFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * K线日线视图
 */

public class DayKLineFragment extends KChartBaseFragment {

    /**
     * Running total used by getSum. Each moving-average step sets it to 0 before calling getSum,
     * because getSum adds onto whatever value is already here.
     */
    float sum = 0;
    private MyCombinedChart combinedChart;
    private CandBarChart barChart;
    /**
     * Set by initData from dataParse. The selection listeners read it by chart x index, so it must
     * line up one-to-one with the entries built in setData.
     */
    private ArrayList<KLineBean> kLineDatas;
    private BarLineChartTouchListener mChartTouchListener;
    private CoupleChartGestureListener coupleChartGestureListener;
    /**
     * Rebuilt on each setData. setMarkerView passes these lists to the combined chart's MA marker,
     * so they must be filled before that call.
     */
    private ArrayList<Entry> line5Entries;
    private ArrayList<Entry> line10Entries;
    private ArrayList<Entry> line20Entries;

    XAxis xAxisK;
    YAxis axisRightK;
    YAxis axisLeftK;

    XAxis xAxisBar;
    YAxis axisLeftBar;
    YAxis axisRightBar;

    private int colorMa5;
    private int colorMa10;
    private int colorMa20;
    BarDataSet barDataSet;

    /**
     * Handles the delayed message sent at the end of setData. It turns on auto-scaling, so each
     * y-axis fits the visible range, and then redraws both charts after their data and matrices
     * have been replaced.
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



    /**
     * 加载成功视图
     */
    @Override
    protected View getSuccessView() {
        // The view and chart setup are built only once. Later calls reuse rootView and only reload
        // data.
        if (rootView == null) {
            rootView = View.inflate(App.context, R.layout.fragment_kline, null);
            combinedChart = (MyCombinedChart) rootView.findViewById(R.id.combinedChart);
            barChart = (CandBarChart) rootView.findViewById(R.id.barChart);
            initChart();
        }
        // Runs on every call, including the first, so the charts always show the latest
        // kLineDatas.
        setData();
        return rootView;
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        //初始化颜色
        colorMa5 = CommonUtils.getColor(R.color.ma5);
        colorMa10 = CommonUtils.getColor(R.color.ma10);
        colorMa20 = CommonUtils.getColor(R.color.ma20);

        //初始化bar图
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0.5f);  //边框宽度
        barChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        barChart.setDescription("");
        barChart.setDragEnabled(true); //可以拖动
        barChart.setScaleEnabled(false); //禁止放大缩小
        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);
        //设置x轴
        xAxisBar = barChart.getXAxis();
        xAxisBar.setDrawLabels(false); //不显示x轴坐标
        xAxisBar.setDrawGridLines(false); //不画网格线
        xAxisBar.setDrawAxisLine(false);   //不画轴线

        //设置左y轴
        axisLeftBar = barChart.getAxisLeft();
        // Volume is never negative, so the bar axis starts at 0. With zero top space and only
        // min/max labels, it shows just the range ends.
        axisLeftBar.setAxisMinValue(0f);

        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        axisLeftBar.setDrawLabels(true);
        axisLeftBar.setSpaceTop(0);
        axisLeftBar.setShowOnlyMinMax(true);


        //设置右y轴
        axisRightBar = barChart.getAxisRight();
        axisRightBar.setDrawLabels(false);  //右y轴
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);



        //同样设置组合图
        combinedChart.setDrawBorders(true);
        combinedChart.setBorderWidth(0.5f);  //边框宽度
        combinedChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        combinedChart.setDescription("");
        combinedChart.setDragEnabled(true);
        combinedChart.setScaleYEnabled(false);
        combinedChart.setDragDecelerationEnabled(true);
        //设置图例样式
        Legend combinedChartLegend = combinedChart.getLegend();
        // The legend is custom rather than taken from the data sets, so these colours and labels
        // must match the order and colours used in setMaLine.
        int[] mas_colors = {colorMa5, colorMa10, colorMa20};
        String[] mas = {"MA5", "MA10", "MA20"};
        combinedChartLegend.setCustom(mas_colors, mas);
        combinedChartLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        combinedChartLegend.setTextColor(Color.BLACK);

        //设置x轴
        xAxisK = combinedChart.getXAxis();
        xAxisK.setDrawLabels(true); //显示x轴坐标
        xAxisK.setDrawGridLines(true); //画网格线
        xAxisK.setDrawAxisLine(false);   //不画轴线
        xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisK.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        xAxisK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));

        //设置左y轴
        axisLeftK = combinedChart.getAxisLeft();
        // Price labels use the market's precision, so the axis shows the same number of decimals
        // as the quoted prices.
        axisLeftK.setValueFormatter(new PriceFormatter(marketBean.getPrecision()));
        axisLeftK.setDrawGridLines(true);
        axisLeftK.setDrawAxisLine(false);
        axisLeftK.setDrawLabels(true); //左y轴

        // Passing true forces exactly five evenly spaced labels between the axis min and max.
        axisLeftK.setLabelCount(5, true); // 显示个数
        axisLeftK.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        axisLeftK.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));
        axisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        //设置右y轴
        axisRightK = combinedChart.getAxisRight();
        axisRightK.setDrawLabels(false);  //右y轴
        axisRightK.setDrawGridLines(false);
        axisRightK.setDrawAxisLine(false);

        combinedChart.setDragDecelerationEnabled(true);
        barChart.setDragDecelerationEnabled(true);
        combinedChart.setDragDecelerationFrictionCoef(0.8f);
        barChart.setDragDecelerationFrictionCoef(0.8f);

        //绑定联动最后
        combinedChart.setOnChartGestureListener(new CoupleChartGestureListener(combinedChart, new Chart[]{barChart}));
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{combinedChart}));

        //手指点击commbinedChart bar图十字的联动
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                Log.e("%%%%", h.getXIndex() + "索引.....");
                // The same x index is highlighted in the candle chart, on data set 0. The info
                // area then shows that day's row, e.g. touching bar 12 shows kLineDatas.get(12).
                combinedChart.highlightValue(new Highlight(h.getXIndex(), 0));
                //刷新ui内容
                refreshGraphUI(kLineDatas.get(h.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
                combinedChart.highlightValue(null);
                //刷新ui内容
                refreshGraphUI(null);
            }
        });
        //手指点击commbinedChart bar图十字的联动
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // This mirrors the bar chart listener: a touch on the candle chart moves the bar
                // chart's highlight to the same index.
                barChart.highlightValue(new Highlight(h.getXIndex(), 0));
                //刷新ui内容
                refreshGraphUI(kLineDatas.get(h.getXIndex()));
            }

            @Override
            public void onNothingSelected() {
                barChart.highlightValue(null);
                //刷新ui内容
                refreshGraphUI(null);
            }
        });
    }


    /**
     * 设置日线数据内容
     */
    private void setData() {
        // Both charts are filled only when attached to an activity with at least one row.
        // Otherwise the else branch shows the no-data text.
        if(getActivity() != null && kLineDatas.size() != 0){
                // The zoom matrix is reset first, because the postScale calls below multiply the
                // current matrix. Without the reset, repeated loads would compound the zoom.
                combinedChart.fitScreen();
                barChart.fitScreen();

                //bar视图 左边y轴单位
                String volUnit = MyUtils.getVolUnit(dataParse.getVolmax());
                // u is the power of ten used to divide volume labels. 万手 gives 10^4 = 10000 and 亿手
                // gives 10^8 = 100000000, which still fits in an int. Any other unit gives 10^0 =
                // 1.
                int u = 0;
                if("万手".equals(volUnit)){
                    u = 4;
                }else if("亿手".equals(volUnit)){
                    u = 8;
                }
                axisLeftBar.setValueFormatter(new VolFormatter((int)Math.pow(10, u)));
                Log.e("@@@", dataParse.getVolmax() + "da");
                //x轴坐标
                ArrayList<String> x = new ArrayList<>();
                ArrayList<BarEntry> barEntries = new ArrayList<>();
                ArrayList<CandleEntry> lines = new ArrayList<>(); //k线
                line5Entries = new ArrayList<>();
                line10Entries = new ArrayList<>(); // 均线10
                line20Entries = new ArrayList<>(); // 均线20
                // Each row i becomes x label i, bar i and candle i, so all data sets share one
                // index space.
                for (int i = 0, j = 0; i < dataParse.getKLineDatas().size(); i++, j++) {
                    // The x label is the first ten characters of the row's date. A date shorter
                    // than ten characters throws StringIndexOutOfBoundsException.
                    String substring = dataParse.getKLineDatas().get(i).date.substring(0, 10);
                    x.add(substring + "");
                    // Each bar carries the row's rise flag along with its volume and index.
                    barEntries.add(new MyBarEntry(dataParse.getKLineDatas().get(i).vol, i, dataParse.getKLineDatas().get(i).isRise));
                    lines.add(new CandleEntry(i, dataParse.getKLineDatas().get(i).high, dataParse.getKLineDatas().get(i).low, dataParse.getKLineDatas().get(i).open, dataParse.getKLineDatas().get(i).close));
                    // A moving average starts only once enough earlier rows exist. MA5 first
                    // appears at i=4, averaging closes 0 to 4, MA10 at i=9 and MA20 at i=19. With
                    // 30 rows this gives 26, 21 and 11 entries.
                    if (i >= 4) {
                        // sum must be zeroed here because getSum accumulates into the field.
                        // Without it, each average would include every earlier window.
                        sum = 0;
                        //前5个点平均价格
                        line5Entries.add(new Entry(getSum(i - 4, i) / 5, i));
                    }
                    if (i >= 9) {
                        sum = 0;
                        line10Entries.add(new Entry(getSum(i - 9, i) / 10, i));
                    }
                    if (i >= 19) {
                        sum = 0;
                        //前20个点平均价格
                        line20Entries.add(new Entry(getSum(i - 19, i) / 20, i));
                    }
                }
                LogUtils.e(this, "ma5_size:" + line5Entries.size() + "ma10" + line10Entries.size() + "ma20" + line20Entries.size() + ",data_size:" + dataParse.getKLineDatas().size());
                barDataSet = new BarDataSet(barEntries, "成交量");
                barDataSet.setBarSpacePercent(20f);//设置柱状图占lable的百分比
                barDataSet.setHighlightEnabled(true);  //是否显示选中指示轴
                barDataSet.setHighLightAlpha(255);
                barDataSet.setHighLightColor(Color.GRAY);
                barDataSet.setDrawValues(false);
                List<Integer> colors = new ArrayList<>();
                colors.add(CommonUtils.getColor(R.color.color_market_increase));
                colors.add(CommonUtils.getColor(R.color.color_market_decrease));
                // The colour list holds the increase colour first and the decrease colour second.
                barDataSet.setColors(colors);

                // Bar data and candle data use the same x label list, which keeps their index
                // ranges equal for the coupled gestures.
                BarData barData = new BarData(x, barDataSet);
                barChart.setData(barData);


                //设置最大缩放倍数
                ViewPortHandler viewPortHandler = barChart.getViewPortHandler();
                // The maximum zoom grows with the row count: 127 rows allow 5x and 254 allow 10x.
                // This caps zoom-in at about 127 / 5 = 25.4 visible bars whatever the data size.
                viewPortHandler.setMaximumScaleX(culcMaxScale(x.size()));
                //设置显示多少条信息
                Matrix matrix = viewPortHandler.getMatrixTouch();
                // The starting zoom is 1/1.4 of the maximum, so about 127 * 1.4 / 5 ≈ 35.6 bars
                // are visible at first, whatever the row count.
                matrix.postScale(culcMaxScale(x.size()) / 1.4f, 1.0f);//设置缩放比例


                CandleDataSet candleDataSet = new CandleDataSet(lines, "KLine");
                candleDataSet.setDrawHorizontalHighlightIndicator(false);
                candleDataSet.setHighlightEnabled(true);
                candleDataSet.setHighLightColor(Color.GRAY);
                candleDataSet.setValueTextSize(10f);
                candleDataSet.setDrawValues(false); //不显示数值
                candleDataSet.setIncreasingColor(CommonUtils.getColor(R.color.color_market_increase));
                candleDataSet.setDecreasingColor(CommonUtils.getColor(R.color.color_market_decrease));
                candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL); //style 如填充
                candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
                candleDataSet.setNeutralColor(CommonUtils.getColor(R.color.color_market_increase));
                candleDataSet.setShadowColorSameAsCandle(true);
                candleDataSet.setShadowWidth(1f);
                candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                // Candles are drawn against the left axis, as the MA lines are, so the price
                // labels apply to both.
                CandleData candleData = new CandleData(x, candleDataSet);

                //折线图数据
                ArrayList<ILineDataSet> lineEntries = new ArrayList<>();
                lineEntries.add(setMaLine(5, x, line5Entries));
                lineEntries.add(setMaLine(10, x, line10Entries));
                lineEntries.add(setMaLine(20, x, line20Entries));

                // Candles and MA lines are combined on one label list, so the MA entries line up
                // with their candles by index.
                CombinedData combinedData = new CombinedData(x);
                LineData lineData = new LineData(x, lineEntries);
                combinedData.setData(candleData);
                combinedData.setData(lineData);
                combinedChart.setData(combinedData);

                //设置最大缩放倍数
                ViewPortHandler viewPortHandler1 = combinedChart.getViewPortHandler();
                // The same maximum and starting zoom as the bar chart, so both charts show the
                // same span of days.
                viewPortHandler1.setMaximumScaleX(culcMaxScale(x.size()));
                //设置显示多少条信息
                Matrix matrix1 = viewPortHandler1.getMatrixTouch();
                matrix1.postScale(culcMaxScale(x.size()) / 1.4f, 1.0f);//设置缩放比例

                //首次加载滚动到最后一位
                combinedChart.moveViewToX(dataParse.getKLineDatas().size() - 1);
                barChart.moveViewToX(dataParse.getKLineDatas().size() - 1);
                //设置手指点击时候的mark
                setMarkerView(dataParse);

                // The viewport offsets are adjusted only once. Repeating the adjustment would
                // stack another 15 onto the combined chart's top offset each time.
                if (!isOffset) {
                    setOffset();
                    isOffset = true;
                }
                // The refresh waits 300 ms, then the handler rescales and redraws both charts.
                handler.sendEmptyMessageDelayed(0, 300);
        }else{
                // With no rows, only the candle chart shows a message. The volume chart's text is
                // left empty.
                combinedChart.setNoDataText("暂无数据");
                barChart.setNoDataText("");
        }

    }

    /**
     * 初始化数据
     */
    @Override
    protected boolean initData() {
        // Sends the day request, then polls every 10 ms until dataParse sets isGetDay. Returns
        // false if the network state reads -1 or the screen is gone during the wait. The loop blocks
        // the calling thread.
        GraphConnector.getInstance().sendJsonToServer(marketBean.getIndex(),
                Constant.DAY);
        // 等待dataParse解析完剩余数据
        while (!dataParse.isGetDay) {
            // Each 10 ms poll gives up when there is no network or the fragment is no longer
            // added, so the loop cannot wait forever in those cases.
            if (NetUtils.getNetWorkState(App.context) == NetUtils.NETWORK_NONE || !isAdded()) {
                return false;
            }
            SystemClock.sleep(10);
        }

        // The database file and table names are formatted from mpCode, so each code reads its own
        // file and table.
        DBManager dm = new DBManager(getActivity());
        String db_file = String.format(Constant.DBFILE, mpCode);
        String db_table = String.format(Constant.DBTABLE, mpCode);
        try {
            db = dm.openDatabase(db_file, DBManager.TYPE.DG);
            // The short pause comes between opening the database and parsing it. Any exception
            // from opening or parsing makes initData return false.
            SystemClock.sleep(100);
            dataParse.parseDayData(db, db_table);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The flag is cleared only after a successful parse. A failed parse returns above with
        // isGetDay still true, so the next wait loop exits at once.
        dataParse.isGetDay = false;
        kLineDatas = dataParse.getKLineDatas();
        return true;
    }


    /**
     * combinedChart和barChart两个边缘偏差
     */
    private void setOffset() {
        //获取top
        float lineTop = combinedChart.getViewPortHandler().offsetTop();
        float lineLeft = combinedChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();
        float lineRight = combinedChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        float lineBottom = combinedChart.getViewPortHandler().offsetBottom();
        float barBottom = barChart.getViewPortHandler().offsetBottom();


        // The larger left and right offsets are used for both charts, so their plotting areas
        // start and end at the same x pixels and the bars sit under their candles.
        float transLeft = Math.max(lineLeft, barLeft);
        float transRight = Math.max(lineRight, barRight);
        // The combined chart keeps its own top offset plus 15, and the bar chart gets a fixed top
        // of 15. Both keep their own bottom offsets.
        combinedChart.setViewPortOffsets(transLeft, lineTop + 15, transRight, lineBottom);
        barChart.setViewPortOffsets(transLeft, 15, transRight, barBottom);
    }


    //计算缩放最大倍数
    private float culcMaxScale(float count) {
        //127个数据，最大放大5倍
        float max = 5 * (count / (127));
        return max;
    }

    /**
     * 画均线
     */
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "ma" + ma);
        // Only the MA5 set can be highlighted, with the vertical indicator only. MA10 and MA20 do
        // not react to touches.
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(true);  //是否显示选中指示轴
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setHighLightColor(Color.GRAY);
        } else {
            lineDataSetMa.setHighlightEnabled(false);  //是否显示选中指示轴
        }
        lineDataSetMa.setDrawValues(false);//刻度
        if (ma == 5) {
            lineDataSetMa.setColor(CommonUtils.getColor(R.color.ma5));
        } else {
            // Any ma value other than 5 or 10 gets the MA20 colour.
            if (ma == 10) {
                lineDataSetMa.setColor(CommonUtils.getColor(R.color.ma10));
            } else {
                lineDataSetMa.setColor(CommonUtils.getColor(R.color.ma20));
            }
        }


        lineDataSetMa.setDrawCubic(true);
        lineDataSetMa.setLineWidth(1.0f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    // 累加区间[a, b]内的收盘价到sum
    private float getSum(Integer a, Integer b) {
        // Adds closes from a to b inclusive onto sum and returns the total. For a=0 and b=4 that
        // is five closes, which setData divides by 5.
        for (int i = a; i <= b; i++) {
            sum += dataParse.getKLineDatas().get(i).close;
        }
        return sum;
    }

    /**
     * 设置十字线的mark
     */
    private void setMarkerView(DataParse dataParse) {
        combinedChart.setScale(marketBean.getPrecision());
        // The MA marker gets the same entry lists built in setData, so it can show each line's
        // value at the highlighted index.
        combinedChart.setMaMarker(new MaMarkerView(getActivity(), R.layout.marker_ma), line5Entries, line10Entries, line20Entries);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
        barChart.setMarker(null, null, bottomMarkerView, dataParse);
        barChart.setList(kLineDatas, 10);
    }

    /**
     * 判断当前是否处于加载状态
     *
     * @return 是否正在加载
     */
    public boolean getState() {
        // True only while the base loading page is in its loading state.
        return loadingPage.currentState == LoadingPage.PageState.STATE_LOADING;
    }
}
