/*
 * Tests the product detail screen from the market tab onward. Each test logs in through
 * LoginActivity, opens the market tab and taps a product, then reads the quote header, the order
 * book, the five chart pages and the watch-list button. Chart checks recompute their expected
 * values (percentages, averages, and week and month candles) from the series in the screen's
 * DataParse. Taps are aimed at chart slots through the ViewPortHandler, and drawn labels are
 * captured by drawing into a shadow canvas. StandIn holds quotes or graph replies to create a slow
 * network, and the After method waits for every chart page to leave its loading state.
 */
package com.xm.trader.v3.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.mychart.bean.KLineBean;
import com.xm.trader.v3.mychart.bean.MinutesBean;
import com.xm.trader.v3.ui.fragment.MarketFragment;
import com.xm.trader.v3.ui.fragment.market_detail.LoadingPage;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;
import com.xm.trader.v3.util.MarketDataUtils;

import localserver.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The product detail screen, opened from the market tab's lists, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailActivityTest {

    /**
     * Set by each test that reaches the screen through Host.startNext; only when it is set does
     * the After method wait on the screen's pages.
     */
    private MarketDetailActivity detail;

    /** Logs in, opens the market tab and taps the first recommended product (XAUUSD) once its quote is in. */
    private void openFromMarketTab() {
        tapFirstRecommended();
        detail = (MarketDetailActivity) Host.startNext();
        // The price text stays empty until the first quote arrives, so non-empty text marks the
        // screen as live.
        assertTrue(Host.await(() -> !text(R.id.tv_price).isEmpty(), 10000));
    }

    /** Logs in and opens the market tab, on 推荐 (the watch list is empty). */
    private MainActivity openMarketTab() {
        Host.server();
        // Clearing the in-memory watch list keeps items added by an earlier test from carrying
        // over.
        App.optionals.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.await(login::isFinishing, 15000));
        MainActivity main = (MainActivity) Host.startNext();
        main.findViewById(R.id.tab_market).performClick();
        return main;
    }

    private void tapFirstRecommended() {
        MainActivity main = openMarketTab();
        // Waits for the first recommendation's data, so the detail screen opens with a quote to
        // show.
        assertTrue(Host.await(() -> App.recommends.get(0).isGetData(), 10000));
        ListView list = main.findViewById(R.id.lv_market_recommend);
        // Clicks the first row by its view; the list must already have laid that row out as child
        // 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /**
     * Every chart page done loading: a page still waiting for graph data would spin on after the test, its
     * SystemClock.sleep moving Robolectric's clock in the tests that follow.
     */
    @After
    public void awaitPagesSettled() {
        // A test that builds the screen another way leaves detail null and waits on its own pages.
        if (detail != null) {
            assertTrue(Host.await(() -> settled(pages(detail)), 15000));
        }
    }

    /** The five chart pages of a detail screen. */
    private static List<LoadingPage> pages(MarketDetailActivity screen) {
        List<LoadingPage> pages = new ArrayList<>();
        for (int position = 0; position < 5; position++) {
            // The five chart pages are taken as the first five fragments, in tab order, each with
            // a LoadingPage as its root view.
            pages.add((LoadingPage) screen.getSupportFragmentManager().getFragments().get(position).getView());
        }
        return pages;
    }

    /** True once no page is loading any more. */
    private static boolean settled(List<LoadingPage> pages) {
        for (LoadingPage page : pages) {
            // The state is compared as text, so the check holds whatever type currentState has, as
            // long as its string form is STATE_LOADING.
            if ("STATE_LOADING".equals(String.valueOf(page.currentState))) {
                return false;
            }
        }
        return true;
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The number after the label, e.g. 2078.02 of "昨收 2078.02". */
    private float value(int id) {
        // Takes the last space-separated word and strips % and +, so "+1.25%" reads as 1.25; a
        // minus sign is kept.
        String[] parts = text(id).split(" ");
        return Float.parseFloat(parts[parts.length - 1].replace("%", "").replace("+", ""));
    }

    private Fragment page(int position) {
        return detail.getSupportFragmentManager().getFragments().get(position);
    }

    /** True once the page shows its chart (not the loading or the error view). */
    private boolean loaded(int position, int chartId) {
        ViewGroup page = (ViewGroup) page(position).getView();
        // Loaded only when the page has exactly one child and that child holds the chart, so a
        // page showing its loading or error view fails.
        return page.getChildCount() == 1 && page.getChildAt(0).findViewById(chartId) != null;
    }

    private void awaitLoaded(int position, int chartId) {
        assertTrue(Host.await(() -> loaded(position, chartId), 15000));
    }

    private BarLineChartBase<?> chart(int position, int chartId) {
        return page(position).getView().findViewById(chartId);
    }

    private void selectTab(int position) {
        PagerSlidingTabStrip tabs = detail.findViewById(R.id.slidingTab);
        // Idling runs the pager switch before the current item is checked.
        tabs.getTabContainer().getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(position, ((ViewPager) detail.findViewById(R.id.viewPager_k_chart)).getCurrentItem());
    }

    /** A finger tap at the middle of the slot of this x index, halfway down the content. */
    private static void tap(BarLineChartBase<?> chart, int xIndex, int slots) {
        ViewPortHandler vph = chart.getViewPortHandler();
        // Slot i spans the width divided by slots, then is scaled and shifted by the chart's zoom
        // and pan. For example, with contentLeft 20, no pan, scale 1, width 1440 and 1440 slots,
        // index 720 lands at x = 20 + 720.5 = 740.5.
        float x = vph.contentLeft() + vph.getTransX() + vph.getScaleX() * (xIndex + 0.5f) / slots * vph.contentWidth();
        float y = vph.contentTop() + vph.contentHeight() / 2;
        // Down and up at the same point, 50 ms apart, form a short tap rather than a drag or a
        // long press.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static int highlighted(BarLineChartBase<?> chart) {
        Highlight[] h = chart.getHighlighted();
        // Returns -1 when nothing is highlighted; otherwise only the first highlight's x index is
        // read.
        return h == null ? -1 : h[0].getXIndex();
    }

    /** The texts the chart draws, in order. */
    private static List<String> drawnTexts(View chart) {
        // The bitmap matches the chart's laid-out size. ShadowCanvas records each drawText call in
        // order, which yields the axis labels, crosshair values and legend text the chart painted.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static String price(double value) {
        // Uses the app's own two-decimal rounding, so expected strings match what the screen
        // shows.
        return MarketDataUtils.roundByScale(value, 2);
    }

    /**
     * The plain mean of the n closes ending at index last; for example, n = 5 and last = 9 sums
     * closes 5 to 9, so last must be at least n - 1.
     */
    private static float mean(List<KLineBean> bars, int last, int n) {
        float sum = 0;
        for (int i = last - n + 1; i <= last; i++) {
            sum += bars.get(i).close;
        }
        return sum / n;
    }

    private static String today() {
        // Today's local date, in the yyyy-MM-dd form that the bars' date field starts with.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The live quote and the 5-level book of the product; refresh reloads the chart. */
    @Test
    public void showsTheQuoteAndTheOrderBook() {
        openFromMarketTab();
        assertEquals("现货黄金", text(R.id.tv_mpName));
        assertEquals("XAUUSD", text(R.id.tv_mpCode));
        float latest = value(R.id.tv_price), close = value(R.id.tv_close);
        assertTrue(text(R.id.tv_close).startsWith("昨收 "));
        // The change is the latest price minus the previous close, and its percent is relative to
        // that close; 0.011 allows for both being shown rounded to two decimals.
        assertEquals(latest - close, value(R.id.tv_tolerance_size), 0.011);
        assertEquals((latest - close) / close * 100, value(R.id.tv_tolerance_percent), 0.011);
        float high = value(R.id.tv_highest), low = value(R.id.tv_lowest);
        assertTrue(low <= high);
        // The amplitude is the day's range over the previous close, in percent.
        assertEquals((high - low) / close * 100, value(R.id.tv_amp), 0.011);
        assertTrue(value(R.id.tv_total) > 0);
        // bids down and asks up from the best ones, one step (0.01) apart; the best are the spread (0.5) apart
        int[] bids = {R.id.tv_buy_price01, R.id.tv_buy_price02, R.id.tv_buy_price03, R.id.tv_buy_price04, R.id.tv_buy_price05};
        int[] asks = {R.id.tv_sell_price01, R.id.tv_sell_price02, R.id.tv_sell_price03, R.id.tv_sell_price04, R.id.tv_sell_price05};
        int[] volumes = {R.id.tv_buy_volume01, R.id.tv_buy_volume05, R.id.tv_sell_volume01, R.id.tv_sell_volume05};
        float bid = value(bids[0]), ask = value(asks[0]);
        assertEquals(0.5, ask - bid, 0.006);
        for (int k = 0; k < 5; k++) {
            assertEquals(bid - 0.01 * k, value(bids[k]), 0.006);
            assertEquals(ask + 0.01 * k, value(asks[k]), 0.006);
        }
        for (int id : volumes) {
            assertTrue(text(id).matches("\\d+") && value(id) >= 10);
        }
        // The buy button shows the best ask and the sell button the best bid.
        assertEquals(text(R.id.tv_sell_price01), text(R.id.tv_buy));
        assertEquals(text(R.id.tv_buy_price01), text(R.id.tv_sell));

        awaitLoaded(0, R.id.line_chart);
        detail.findViewById(R.id.btn_refresh).performClick();
        // Refresh takes page 0 out of its loaded state at once, and the reload then brings the
        // chart back.
        assertFalse(loaded(0, R.id.line_chart));
        awaitLoaded(0, R.id.line_chart);
    }

    /** Today's minutes as price and average lines and volume bars; a tap shows the crosshair values. */
    @Test
    public void showsTheIntradayChart() {
        openFromMarketTab();
        awaitLoaded(0, R.id.line_chart);
        List<MinutesBean> minutes = detail.getDataParse().getDatas();
        Calendar now = Calendar.getInstance();
        int sinceMidnight = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        assertTrue(Math.abs(minutes.size() - sinceMidnight) <= 2); // one a minute from 00:00 to now
        float close = value(R.id.tv_close), turnover = 0, volume = 0;
        for (int i = 0; i < minutes.size(); i++) {
            MinutesBean m = minutes.get(i);
            // Minute i is the time i minutes after 00:00, so the series has no gaps.
            assertEquals(MarketDataUtils.getTimeByIndex("00:00", i), m.time);
            // per is a fraction of the previous close, not a percent.
            assertEquals((m.cjprice - close) / close, m.per, 0.0001);
            turnover += m.cjnum * m.cjprice;
            volume += m.cjnum;
        }
        // The last average must equal total turnover over total volume, which is the day's
        // volume-weighted price.
        assertEquals(turnover / volume, minutes.get(minutes.size() - 1).avprice, 0.01);

        BarLineChartBase<?> line = chart(0, R.id.line_chart), bars = chart(0, R.id.bar_chart);
        List<String> texts = drawnTexts(line);
        // The x axis labels cover the whole day, whatever the current time.
        assertTrue(texts.contains("00:00") && texts.contains("23:59"));
        int x = minutes.size() / 2;
        // There are 1440 slots, one per minute, because the axis spans the whole day even though
        // data only reaches the current minute.
        tap(line, x, 1440);
        assertEquals(x, highlighted(line));
        // The bar chart takes the same highlight as the line chart, so one tap marks the same
        // minute on both.
        assertEquals(x, highlighted(bars));
        MinutesBean m = minutes.get(x);
        texts = drawnTexts(line);
        assertTrue(texts.contains(price(m.cjprice)));
        // The percent label uses #0.00%, which multiplies by 100, so a per of 0.0012 shows as
        // 0.12%.
        assertTrue(texts.contains(new DecimalFormat("#0.00%").format(m.per)));
        assertTrue(texts.contains(m.time));
        assertTrue(drawnTexts(bars).contains(Math.round(m.cjnum) + "手"));
    }

    /** From 全部: a row opened before its quote came in ("--") gets its quote and its filled 分时 chart. */
    @Test
    public void aRowOfAllStillWithoutItsQuoteOpensWithItsChart() {
        MainActivity main = openMarketTab();
        ((ViewPager) main.findViewById(R.id.market_viewPager)).setCurrentItem(1, false);
        ExpandableListView whole = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment) {
                whole = ((MarketFragment) f).getmAdapter().wholePage.mListView;
            }
        }
        // on a stalled network, so that the row is still without its quote when it is tapped
        StandIn.holdQuotes(true);
        whole.expandGroup(1);
        ShadowLooper.idleMainLooper();
        // getChildAt counts visible views, group headers included, so which row sits at index 3
        // depends on the groups collapsed above it.
        View row = whole.getChildAt(3);
        assertEquals("美元日元", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("--", ((TextView) row.findViewById(R.id.tv_newest_price)).getText().toString());
        whole.performItemClick(row, 3, 0);
        detail = (MarketDetailActivity) Host.startNext();
        // Quotes are released only after the screen has started, so it opens with the row's empty
        // quote and must fetch its own.
        StandIn.holdQuotes(false);
        assertEquals("USDJPY", text(R.id.tv_mpCode));
        assertTrue(Host.await(() -> !text(R.id.tv_price).isEmpty(), 10000));
        awaitLoaded(0, R.id.line_chart);
        assertTrue(detail.getDataParse().getDatas().size() > 0);
    }

    /** Day, week and month candles with their moving averages; a tap fills the info row. */
    @Test
    public void showsTheKLineByDayWeekAndMonth() {
        openFromMarketTab();
        selectTab(1);
        awaitLoaded(1, R.id.combinedChart);
        // A copy keeps the day bars fixed while the week and month tabs load through the same
        // DataParse.
        List<KLineBean> days = new ArrayList<>(detail.getDataParse().getKLineDatas());
        int last = days.size() - 1;
        assertTrue(days.size() > 300);
        assertTrue(days.get(last).date.startsWith(today()));
        for (int i = 1; i < days.size(); i++) {
            // Consecutive day bars are 24 hours apart, give or take one hour, which allows for a
            // daylight-saving shift.
            assertEquals(24 * 3600, days.get(i).time - days.get(i - 1).time, 3600);
        }
        BarLineChartBase<?> candles = chart(1, R.id.combinedChart), volumes = chart(1, R.id.barChart);
        // One slot per candle, so the tap lands on today's candle.
        tap(candles, last, days.size());
        assertEquals(last, highlighted(candles));
        assertEquals(last, highlighted(volumes));
        KLineBean today = days.get(last);
        assertEquals("开 " + price(today.open), text(R.id.open));
        assertEquals("收 " + price(today.close), text(R.id.close));
        assertEquals("高 " + price(today.high), text(R.id.high));
        assertEquals("低 " + price(today.low), text(R.id.low));
        // The change is close minus open, so it is negative on a falling day.
        assertEquals("涨 " + price(today.close - today.open), text(R.id.diff));
        List<String> texts = drawnTexts(candles);
        // The legend must show MA5, MA10 and MA20, each with the mean of that many closes ending
        // today.
        assertTrue(texts.containsAll(List.of("MA5", "MA10", "MA20", price(mean(days, last, 5)),
                price(mean(days, last, 10)), price(mean(days, last, 20)))));

        selectTab(2);
        awaitLoaded(2, R.id.combinedChart);
        List<KLineBean> weeks = detail.getDataParse().getweekDatas();
        KLineBean week = weeks.get(weeks.size() - 1);
        // The week's first day bar is found by counting back from today by getWeekOfDate(today)
        // bars, which relies on there being one bar per day with no gaps.
        int sunday = last - (MarketDataUtils.getWeekOfDate(new Date()));
        assertEquals(days.get(sunday).open, week.open, 0);
        assertEquals(today.close, week.close, 0);
        float volume = 0;
        for (int i = sunday; i <= last; i++) {
            volume += days.get(i).vol;
        }
        // Summing floats in a different order can differ slightly from the parse's own sum, hence
        // the 0.5 tolerance.
        assertEquals(volume, week.vol, 0.5);
        assertEquals(days.get(sunday).time, week.time);

        selectTab(3);
        awaitLoaded(3, R.id.combinedChart);
        List<KLineBean> months = detail.getDataParse().getMonthDatas();
        KLineBean month = months.get(months.size() - 1);
        // The month's first day bar lies DAY_OF_MONTH - 1 bars back; on the 15th, for example,
        // that is 14 bars back.
        int first = last - (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        float high = 0;
        for (int i = first; i <= last; i++) {
            high = Math.max(high, days.get(i).high);
        }
        assertEquals(days.get(first).open, month.open, 0);
        assertEquals(high, month.high, 0);
        assertEquals(today.close, month.close, 0);
        // Tapping the last month candle fills the info row with that month's values instead of a
        // day's.
        tap(chart(3, R.id.combinedChart), months.size() - 1, months.size());
        assertEquals("收 " + price(month.close), text(R.id.close));
    }

    /** The minute K-line, by 5 and by 60 minutes, picked from the tab's drop-down. */
    @Test
    public void showsTheMinuteKLine() {
        openFromMarketTab();
        // Page 4 must have loaded before its drop-down is used.
        awaitLoaded(4, R.id.combinedChart);
        PagerSlidingTabStrip tabs = detail.findViewById(R.id.slidingTab);
        TextView minutesTab = (TextView) tabs.getTabContainer().getChildAt(4);
        // Local midnight today, in epoch seconds, the reference point for the bar times checked
        // below.
        long today = startOfToday();

        minutesTab.performClick();
        // The drop-down is the latest popup window; picking its 5-minute option relabels the tab
        // and reloads page 4.
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_min5).performClick();
        assertEquals("5分", minutesTab.getText().toString());
        assertEquals(4, ((ViewPager) detail.findViewById(R.id.viewPager_k_chart)).getCurrentItem());
        awaitLoaded(4, R.id.combinedChart);
        List<KLineBean> bars = detail.getDataParse().getMinSelDatas();
        // the last five days from the K-line file, then today's from the graph socket, every 5 minutes
        assertEquals(today - 5 * 86400, bars.get(0).time, 3600);
        for (int i = 1; i < bars.size(); i++) {
            assertEquals(300, bars.get(i).time - bars.get(i - 1).time);
        }
        int now = (int) (System.currentTimeMillis() / 1000 - today);
        // The newest bar is today's current 5-minute slot. For example, at 10:07 now is 36420 s,
        // which floors to 36300 (10:05), with one slot of slack.
        assertEquals(today + now / 300 * 300, bars.get(bars.size() - 1).time, 300);

        minutesTab.performClick();
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_min60).performClick();
        assertEquals("60分", minutesTab.getText().toString());
        awaitLoaded(4, R.id.combinedChart);
        bars = detail.getDataParse().getMinSelDatas();
        for (int i = 1; i < bars.size(); i++) {
            // Hourly bars: the gap may be anywhere from 0 to 7200 seconds. Characters 14 and 15 of
            // a yyyy-MM-dd HH:mm date are the minutes, so each bar starts on the hour.
            assertEquals(3600, bars.get(i).time - bars.get(i - 1).time, 3600);
            assertEquals("00", bars.get(i).date.substring(14, 16));
        }
        BarLineChartBase<?> candles = chart(4, R.id.combinedChart);
        tap(candles, bars.size() - 1, bars.size());
        assertEquals("开 " + price(bars.get(bars.size() - 1).open), text(R.id.open));
    }

    /** The add button puts the product on the watch list, and a second tap takes it off. */
    @Test
    public void addsToAndRemovesFromTheWatchList() {
        openFromMarketTab();
        // Reads the database behind the watch list, so the check covers what the button stores,
        // not only the in-memory list.
        OptionalDao dao = new OptionalDao(detail);
        detail.findViewById(R.id.btn_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("添加自选成功", toast());
        // 10001 is the opened product's index; adding it appends it to the end of App.optionals.
        assertTrue(dao.query("10001"));
        assertEquals(10001, App.optionals.get(App.optionals.size() - 1).getIndex());

        // A second tap on the same button removes the product from both the database and the
        // in-memory list.
        detail.findViewById(R.id.btn_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("取消自选成功", toast());
        assertFalse(dao.query("10001"));
        for (MarketBean bean : App.optionals) {
            assertTrue(bean.getIndex() != 10001);
        }
    }

    private static String toast() {
        // The toast uses a custom view, so its text is read from tv_toast_msg in that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** Without a network the chart pages show the error view; its reload button loads the page once it is back. */
    @Test
    public void chartPagesShowTheErrorViewWithoutANetwork() {
        tapFirstRecommended();
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Started only after the network is gone, so every page meets the offline state on its
        // first load.
        detail = (MarketDetailActivity) Host.startNext();
        for (int position = 0; position < 5; position++) {
            View page = page(position).getView();
            assertTrue(Host.await(() -> page.findViewById(R.id.tv_reload) != null, 5000));
        }
        shadowOf(cm).setActiveNetworkInfo(network);
        // Only page 1's reload is tapped, and only its loading is checked.
        page(1).getView().findViewById(R.id.tv_reload).performClick();
        awaitLoaded(1, R.id.combinedChart);
        assertTrue(detail.getDataParse().getKLineDatas().size() > 300);
    }

    /** Left while the graph server does not answer, the chart pages stop waiting for it. */
    @Test
    public void chartPagesStopWaitingForASilentServerOnceLeft() {
        tapFirstRecommended();
        // With graph replies held, the pages get no chart data while the screen is up.
        StandIn.holdGraph(true);
        try {
            // Built here rather than through Host.startNext, so its controller can pause, stop and
            // destroy the screen; detail stays null, and the After method skips it.
            ActivityController<MarketDetailActivity> screen = Robolectric.buildActivity(
                    MarketDetailActivity.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
            List<LoadingPage> pages = pages(screen.get());
            // Destroyed at once, before any graph reply; the pages must then leave their loading
            // state within five seconds.
            screen.pause().stop().destroy();
            assertTrue(Host.await(() -> settled(pages), 5000));
        } finally {
            StandIn.holdGraph(false);
        }
    }

    /** Epoch seconds of today's start here. */
    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        // Calendar starts at now in the default zone; zeroing hour through millisecond gives local
        // midnight, so 10:07:30 becomes 00:00:00 of the same date.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
