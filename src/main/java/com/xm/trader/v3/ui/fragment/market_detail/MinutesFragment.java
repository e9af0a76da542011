/*
 * Draws an intraday minute chart for one market: a line chart of trade price and average price
 * above a bar chart of volume, both sharing one x slot per trading minute. onCreate must run
 * getOCT, then checkOpenAndGetTime, then setXLabels, because each reads state the previous one
 * writes (list, then time); together they fix the session string, the x labels, the break labels
 * and the total minute count. initData sends a request through GraphConnector, waits on the shared
 * dataParse flags and then parses. getSuccessView inflates and configures the charts once, and
 * every call refills them through setData, which pads missing leading minutes, trims to the minute
 * count and aligns the two charts' margins.
 */
package com.xm.trader.v3.ui.fragment.market_detail;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.MyBarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.MarketTimeDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketOCTime;
import com.xm.trader.v3.mychart.MyBarChart;
import com.xm.trader.v3.mychart.MyBottomMarkerView;
import com.xm.trader.v3.mychart.MyLeftMarkerView;
import com.xm.trader.v3.mychart.MyLineChart;
import com.xm.trader.v3.mychart.MyRightMarkerView;
import com.xm.trader.v3.mychart.MyXAxis;
import com.xm.trader.v3.mychart.MyYAxis;
import com.xm.trader.v3.mychart.VolMarkerView;
import com.xm.trader.v3.mychart.bean.DataParse;
import com.xm.trader.v3.mychart.bean.MinutesBean;
import com.xm.trader.v3.service.market.GraphConnector;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.MyUtils;
import com.xm.trader.v3.util.NetUtils;
import com.xm.trader.v3.util.VolFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//分时图
public class MinutesFragment extends KChartBaseFragment {

    private MyLineChart lineChart;
    private MyBarChart barChart;

    private LineDataSet d1;    //real time
    private LineDataSet d2;    //average price
    BarDataSet barDataSet;     //time-deal-volume

    MyYAxis axisLeftBar, axisLeftLine, axisRightBar, axisRightLine;
    MyXAxis xAxisBar, xAxisLine;

    SparseArray<String> stringSparseArray;     //main lable
    private MarketTimeDao dao;

    /**
     * Runs 300 ms after setData posts to it, so the new data sets are attached before autoscale is
     * turned on and both charts recompute their ranges and redraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            barChart.setAutoScaleMinMaxEnabled(true);
            lineChart.setAutoScaleMinMaxEnabled(true);
            lineChart.notifyDataSetChanged();
            barChart.notifyDataSetChanged();
            lineChart.invalidate();
            barChart.invalidate();
        }
    };

    /**
     * Normalised open and close times of the first session in time, filled by setXLabels;
     * completeDefectData compares the first data point against firstOpentime.
     */
    private String firstOpentime;
    private String firstClosetime;

    /**
     * Session string picked by checkOpenAndGetTime: comma-separated segments, where the part after
     * "~" is treated as a session's open time and the part before it as its close time.
     */
    private String time;
    /**
     * One MarketOCTime per id in marketBean.getOCTlist(), in that order; checkOpenAndGetTime falls
     * back to the last row, so it needs at least one.
     */
    private List<MarketOCTime> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOCT();
        checkOpenAndGetTime();
        stringSparseArray = setXLabels();
    }

    /**
     * Called once per inflated rootView. It hides legends and disables zoom on both charts, puts
     * price labels on the left line axis and percent labels on the right, and leaves the bar
     * chart's x axis without labels so only the line chart shows times.
     */
    private void initChart() {

        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(true);
        lineChart.setBorderWidth(0.5f);
        lineChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        lineChart.setDescription("");
        Legend lineChartLegend = lineChart.getLegend();
        lineChartLegend.setEnabled(false);

        barChart.setScaleEnabled(false);
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0.7f);
        barChart.setBorderColor(CommonUtils.getColor(R.color.minute_grayLine));
        barChart.setDescription("");
        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);

        xAxisLine = lineChart.getXAxis();
        xAxisLine.setDrawLabels(true);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisLeftLine = lineChart.getAxisLeft();
        axisLeftLine.setLabelCount(5, true);
        axisLeftLine.setDrawLabels(true);
        axisLeftLine.setDrawGridLines(false);
        axisLeftLine.setDrawAxisLine(false);

        axisRightLine = lineChart.getAxisRight();
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setDrawLabels(true);
        // Formats the right axis as a percentage with two decimals, so 0.0123 shows as "1.23%";
        // its range comes from dataParse's percent min and max in setData.
        axisRightLine.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }
        });
        axisRightLine.setStartAtZero(false);
        axisRightLine.setDrawGridLines(false);
        axisRightLine.setDrawAxisLine(false);
        xAxisLine.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));
        xAxisLine.setAxisLineColor(CommonUtils.getColor(R.color.minute_grayLine));
        xAxisLine.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        axisLeftLine.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));
        axisLeftLine.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));
        axisRightLine.setAxisLineColor(CommonUtils.getColor(R.color.minute_grayLine));
        axisRightLine.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));

        xAxisBar = barChart.getXAxis();
        xAxisBar.setDrawLabels(false);
        xAxisBar.setDrawGridLines(true);
        xAxisBar.setDrawAxisLine(false);
        xAxisBar.setGridColor(CommonUtils.getColor(R.color.minute_grayLine));

        axisLeftBar = barChart.getAxisLeft();
        axisLeftBar.setAxisMinValue(0);
        axisLeftBar.setDrawGridLines(false);
        axisLeftBar.setDrawAxisLine(false);
        axisLeftBar.setTextColor(CommonUtils.getColor(R.color.minute_zhoutv));

        axisRightBar = barChart.getAxisRight();
        axisRightBar.setDrawLabels(false);
        axisRightBar.setDrawGridLines(false);
        axisRightBar.setDrawAxisLine(false);

        axisLeftLine.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Rounds price labels to the instrument's precision taken from marketBean.
                return MarketDataUtils.roundByScale(value, marketBean.getPrecision());
            }
        });

        // Touching either chart highlights the same x index, data set 0, on the other chart, so
        // the crosshair stays in step; clearing one clears the other.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                barChart.highlightValue(new Highlight(h.getXIndex(), 0));
            }

            @Override
            public void onNothingSelected() {
                barChart.highlightValue(null);
            }
        });

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                lineChart.highlightValue(new Highlight(h.getXIndex(), 0));
            }

            @Override
            public void onNothingSelected() {
                lineChart.highlightValue(null);
            }
        });

    }

    /**
     * Looks up each session-time id as a string key in MarketTimeDao and keeps the results in list
     * in the id order.
     */
    private void getOCT() {
        dao = new MarketTimeDao(getActivity());
        List<Integer> ocTlist = marketBean.getOCTlist();
        list = new ArrayList<>();
        for (Integer i : ocTlist) {
            MarketOCTime marketOCTime = dao.find(i + "");
            list.add(marketOCTime);
        }
    }

    /**
     * The view and chart setup are built only the first time; later calls reuse rootView and only
     * reload the data through setData.
     */
    @Override
    protected View getSuccessView() {
        if (rootView == null) {
            rootView = View.inflate(App.context, R.layout.fragment_minutes, null);
            lineChart = (MyLineChart) rootView.findViewById(R.id.line_chart);
            barChart = (MyBarChart) rootView.findViewById(R.id.bar_chart);
            // 初始化表格
            initChart();
        }
        // 设置表格数据
        setData();
        return rootView;
    }

    /**
     * Wait flag for initData: 0 while waiting, raised above 0 once both parse flags are seen, and
     * set to -1 by onDestroy.
     */
    private int state = 0;

    @Override
    protected boolean initData() {
        // Blocks the calling thread: polls every 10 ms until both parse flags are set, whether or
        // not the row had its quote yet. Returns false at once if there is no network, and onDestroy
        // sets state to -1 to end the wait.
        boolean flag = false;
        GraphConnector.getInstance().sendJsonToServer(marketBean.getIndex(), Constant.MIN);
        while (state == 0) {
            if (dataParse.isGet && dataParse.isGetBase) {
                state++;
            }
            if (NetUtils.getNetWorkState(App.context) == NetUtils.NETWORK_NONE) {
                return flag;
            }
            SystemClock.sleep(10);
        }

        // Only isGet is cleared, so a later call waits for a fresh reply; isGetBase stays set and
        // is not waited on again.
        dataParse.isGet = false;
        // A -1 written by onDestroy is left alone, so any later initData call skips the wait loop.
        if (state > 0) {
            state = 0;
        }

        SystemClock.sleep(500);
        LogUtils.e(this, "解析分时图数据");
        // breakTimes holds the session-break labels built in setXLabels.
        dataParse.parseMinutes(breakTimes);
        flag = true;
        return flag;
    }

    /**
     * 把数据添加到表格中
     */
    private void setData() {
        LogUtils.e(this, "分时图数据量:" + dataParse.getDatas().size());
        // With no activity or no parsed rows, only the placeholder texts are set and the charts
        // keep no data.
        if (getActivity() == null || dataParse.getDatas().size() == 0) {
            lineChart.setNoDataText("暂无数据");
            barChart.setNoDataText("");
        } else {
            setShowLabels(stringSparseArray);
            axisLeftLine.setAxisMinValue(dataParse.getMin());
            axisLeftLine.setAxisMaxValue(dataParse.getMax());
            axisRightLine.setAxisMinValue(dataParse.getPercentMin());
            axisRightLine.setAxisMaxValue(dataParse.getPercentMax());
            // Picks the volume unit from the smallest volume: "万手" divides labels by 10^4, "亿手" by
            // 10^8, and any other unit leaves u at 0, so the divisor is 1.
            String unit = MyUtils.getVolUnit(dataParse.getMinVol());
            int u = 0;
            if ("万手".equals(unit)) {
                u = 4;
            } else if ("亿手".equals(unit)) {
                u = 8;
            }
            axisLeftBar.setValueFormatter(new VolFormatter((int) Math.pow(10, u)));
            axisLeftBar.setShowMaxAndUnit(unit);
            axisLeftBar.setDrawLabels(true);
            axisLeftBar.setShowOnlyMinMax(true);
            axisRightBar.setAxisMaxValue(dataParse.getVolmax());

            // isOffset is still false only on the first fill, so the dashed zero line is added to
            // the percent axis once and is not stacked again on later refreshes.
            if (!isOffset) {
                LimitLine ll = new LimitLine(0f);
                ll.setLineWidth(0.7f);
                ll.setLineColor(CommonUtils.getColor(R.color.minute_jizhun));
                ll.enableDashedLine(10f, 10f, 0f);
                axisRightLine.addLimitLine(ll);
                axisRightLine.setBaseValue(0);
            }

            ArrayList<Entry> lineCJEntries = new ArrayList<Entry>();
            ArrayList<Entry> lineJJEntries = new ArrayList<Entry>();
            ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();

            // Must run before the loop, which expects the list to start at the first open minute
            // and hold no more than minutesCount rows.
            completeDefectData();

            // i is the x slot and j the row checked for null. At a break slot, whose label holds
            // "/", i jumps one ahead. For example, with a break label at 120, row 120 is skipped,
            // row 121 is drawn at x 121, and slot 120 gets no entry, leaving a gap at the session
            // break.
            for (int i = 0, j = 0; i < dataParse.getDatas().size(); i++, j++) {
                MinutesBean t = dataParse.getDatas().get(j);
                if (t != null && !TextUtils.isEmpty(stringSparseArray.get(i)) && stringSparseArray.get(i).contains("/")) {
                    i++;
                }
                if (i >= dataParse.getDatas().size()) {
                    break;
                }
                t = dataParse.getDatas().get(i);
                // A null row becomes NaN entries, so the lines and bars leave a gap at that minute
                // instead of dropping the slot.
                if (t == null) {
                    lineCJEntries.add(new Entry(Float.NaN, i));
                    lineJJEntries.add(new Entry(Float.NaN, i));
                    barEntries.add(new BarEntry(Float.NaN, i));
                } else {
                    lineCJEntries.add(new Entry(dataParse.getDatas().get(i).cjprice, i));
                    lineJJEntries.add(new Entry(dataParse.getDatas().get(i).avprice, i));
                    barEntries.add(new MyBarEntry(dataParse.getDatas().get(i).cjnum, i, dataParse.getDatas().get(i).isRise));
                }
            }

            d1 = new LineDataSet(lineCJEntries, "成交价");
            d2 = new LineDataSet(lineJJEntries, "均价");

            d1.setDrawValues(false);
            d2.setDrawValues(false);
            barDataSet = new BarDataSet(barEntries, "成交量");

            d1.setCircleRadius(0f);
            d2.setCircleRadius(0f);

            d1.setColor(-13027274);
            d2.setColor(-1721746);
            d1.setHighLightColor(Color.GRAY);
            d2.setHighlightEnabled(false);

            d1.setDrawFilled(true);
            d1.setFillColor(CommonUtils.getColor(R.color.color_gray));

            barDataSet.setBarSpacePercent(20f);
            barDataSet.setHighLightColor(Color.GRAY);
            barDataSet.setHighLightAlpha(255);
            barDataSet.setDrawValues(false);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setColor(Color.RED);
            // Two bar colours, for rising and falling volume; each MyBarEntry carries its isRise
            // flag from the row.
            List<Integer> list = new ArrayList<>();
            list.add(CommonUtils.getColor(R.color.color_market_increase));
            list.add(CommonUtils.getColor(R.color.color_market_decrease));
            barDataSet.setColors(list);
            d1.setAxisDependency(YAxis.AxisDependency.LEFT);
            ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
            sets.add(d1);
            sets.add(d2);
            // Both charts get the same x value array of minutesCount + 1 slots, so x indexes line
            // up between them and with the label positions.
            LineData cd = new LineData(getMinutesCount(), sets);
            lineChart.setData(cd);

            BarData bd = new BarData(getMinutesCount(), barDataSet);
            barChart.setData(bd);

            setMarkerView(dataParse);

            // Margins are aligned only on the first fill; after that isOffset keeps the offsets
            // already set.
            if (!isOffset) {
                setOffset();
                isOffset = true;
            }
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * Pads the start of the data when the first row is later than the first open minute. The loop
     * walks the sessions, adding whole session lengths until it reaches the one holding the first
     * row's time, then adds the minutes from that session's open. It inserts that many copies of
     * the first row at the front, with volume and total set to 0. Example: one session opening
     * 09:00 and first row at 09:05 gives i1 = 540 and i3 = 545, so diff = 5 and rows for indexes 0
     * to 4 are inserted. Expects at least one row.
     */
    private void completeDefectData() {
        ArrayList<MinutesBean> datas = dataParse.getDatas();
        MinutesBean minutesBean = datas.get(0);
        if (!minutesBean.time.equals(firstOpentime)) {
            String[] timeArr = time.split(",");
            String opentime, closetime;
            int diff = 0;
            for (int i = 0; i < timeArr.length; i++) {
                opentime = MarketDataUtils.getNormalTime(timeArr[i].split("~")[1]);
                closetime = MarketDataUtils.getNormalTime(timeArr[i].split("~")[0]);
                int i1 = MarketDataUtils.getMinDiff("00:00", opentime);
                int i2 = MarketDataUtils.getMinDiff("00:00", closetime);
                int i3 = MarketDataUtils.getMinDiff("00:00", minutesBean.time);
                // Times before the open are pushed a day later, so a session that crosses midnight
                // still compares in order; a close earlier than the open is shifted the same way
                // below.
                if (i3 < i1) {
                    i3 = i3 + 24 * 60;
                }
                if (i2 < i1) {
                    i2 = i2 + 24 * 60;
                }
                // With a single session the first segment is always taken, whether or not the time
                // falls inside it; the non-short-circuit | evaluates both sides.
                if ((i3 >= i1 && i3 < i2) | timeArr.length == 1) {
                    diff += i3 - i1 < 0 ? i3 - i1 + 24 * 60 : i3 - i1;
                    break;
                }
                diff += i2 - i1 < 0 ? i2 - i1 + 24 * 60 : i2 - i1;
            }

            for (int index = 0; diff != index; index++) {
                MinutesBean extraInfo = new MinutesBean();
                extraInfo.time = MarketDataUtils.getTimeByIndex(firstOpentime, index);
                extraInfo.cjprice = minutesBean.cjprice;
                extraInfo.cjnum = 0;
                extraInfo.avprice = minutesBean.avprice;
                extraInfo.per = minutesBean.per;
                extraInfo.cha = minutesBean.cha;
                extraInfo.total = 0;
                datas.add(index, extraInfo);
            }
        }
        // Drops trailing rows beyond minutesCount so the data never runs past the last x slot.
        while (datas.size() > minutesCount) {
            datas.remove(datas.size() - 1);
        }
        LogUtils.e(this, "补齐数据后集合大小:" + datas.size());
    }


    /**
     * Total minutes across all sessions as summed in setXLabels; it sets the last x slot and the
     * trim length. It only ever adds, so a second setXLabels call would double it.
     */
    private int minutesCount = 0;
    /**
     * Comma-joined break labels in the form "close/nextOpen", passed to dataParse.parseMinutes.
     */
    private String breakTimes;
    private boolean isOpen;

    /**
     * Maps x index to label: the first open time at 0, "close/nextOpen" at the end of each session
     * but the last, and the final close at minutesCount. Example: sessions of 120 and 90 minutes
     * give labels at 0, 120 and 210, and minutesCount becomes 210. The next open in a break label
     * is the raw text after "~", not the normalised one.
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> xLabels = new SparseArray<String>();
        String opentime, closetime;
        String[] timeArr = time.split(",");
        breakTimes = "";
        for (int i = 0; i < timeArr.length; i++) {
            opentime = MarketDataUtils.getNormalTime(timeArr[i].split("~")[1]);
            closetime = MarketDataUtils.getNormalTime(timeArr[i].split("~")[0]);
            if (i == 0) {
                xLabels.put(minutesCount, opentime);
                firstOpentime = opentime;
                firstClosetime = closetime;
            }
            if (i == timeArr.length - 1) {
                minutesCount += MarketDataUtils.getMinDiff(opentime, closetime);
                xLabels.put(minutesCount, closetime);
            } else {
                minutesCount += MarketDataUtils.getMinDiff(opentime, closetime);
                xLabels.put(minutesCount, closetime + "/" + timeArr[i + 1].split("~")[1]);
                breakTimes += (breakTimes.length() == 0 ? "" : ",") + closetime + "/" + timeArr[i + 1].split("~")[1];
            }
        }
        LogUtils.e(this, "非开盘时间:" + breakTimes);
        LogUtils.e(this, "分钟总数:" + minutesCount);
        return xLabels;
    }

    /**
     * Picks this.time from list by today's weekday from MarketDataUtils.getWeekOfDate. The first
     * row whose week string contains that digit wins and isOpen becomes true. If no row matches,
     * isOpen is false and the last row's time is used.
     */
    private void checkOpenAndGetTime() {
        boolean result = false;
        int w = MarketDataUtils.getWeekOfDate(new Date());
        for (MarketOCTime ocTime : list) {
            String week = ocTime.getWeek();
            String time = ocTime.getTime();

            // A special rule for weekday value 6 takes a row whose week contains "1" and whose
            // time contains "-4" with a digit below 8 at index 2; it returns early with isOpen
            // true.
            if (w == 6 && week.contains("1") && time.contains("-4") && Integer.parseInt(time.charAt(2) + "") < 8) {
                this.time = time;
                isOpen = true;
                return;
            }

            if (week.contains(w + "")) {
                result = true;
            } else {
                result = false;
            }
            LogUtils.e(this, week + " 星期:" + w + " 开盘:" + result);
            if (result) {
                this.time = time;
                LogUtils.e(this, "时间:" + time);
                break;
            }
        }
        isOpen = result;
        if (!isOpen) {
            this.time = list.get(list.size() - 1).getTime();
        }
    }

    /**
     * Gives both charts the same left and right margins so their x slots sit above each other. The
     * larger offset wins. If the line chart's left offset is 40 px and the bar chart's is 60 px,
     * the line chart gets 20 px more, converted to dp, and the bar chart keeps 60 px. The bar
     * chart's offsets are set in pixels with a fixed top of 15.
     */
    private void setOffset() {
        float lineLeft = lineChart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();
        float lineRight = lineChart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        float barBottom = barChart.getViewPortHandler().offsetBottom();
        float tranLeft, tranRight; // offset
        if (barLeft < lineLeft)
            tranLeft = lineLeft;
        else {
            lineChart.setExtraLeftOffset(Utils.convertPixelsToDp(barLeft - lineLeft));
            tranLeft = barLeft;
        }
        if (barRight < lineRight)
            tranRight = lineRight;
        else {
            lineChart.setExtraRightOffset(Utils.convertPixelsToDp(barRight - lineRight));
            tranRight = barRight;
        }
        barChart.setViewPortOffsets(tranLeft, 15f, tranRight, barBottom);
    }


    /**
     * Only the array length matters here: minutesCount + 1 empty labels give x slots 0 to
     * minutesCount, including the final close label.
     */
    public String[] getMinutesCount() {
        return new String[minutesCount + 1];
    }

    public void setShowLabels(SparseArray<String> labels) {
        xAxisLine.setXLabels(labels);
        xAxisBar.setXLabels(labels);
    }

    /**
     * Both charts share the same price, percent and time marker views and the parsed data; only
     * the bar chart gets the volume marker.
     */
    private void setMarkerView(DataParse dataParse) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R
                .layout.mymarkerview, marketBean.getPrecision());
        MyRightMarkerView rightMarkerView = new MyRightMarkerView(getActivity(), R
                .layout.mymarkerview);
        MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(),
                R
                        .layout.mymarkerview);
        lineChart.setMarker(leftMarkerView, rightMarkerView, bottomMarkerView, dataParse);
        barChart.setMarker(leftMarkerView, rightMarkerView, bottomMarkerView, dataParse);
        barChart.setVolMarker(new VolMarkerView(getActivity(), R.layout.marker_vol));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the wait loop in initData.
        state = -1;
    }

    /**
     * True while the base loading page is still in its loading state.
     */
    public boolean getState() {
        return loadingPage.currentState == LoadingPage.PageState.STATE_LOADING;
    }
}
