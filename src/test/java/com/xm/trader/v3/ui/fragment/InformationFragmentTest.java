/*
 * Drives the logged-in main screen in Robolectric: first the bottom tab bar and its pager, then
 * each of the information tab's four pages, which are a broadcast feed, live commentary, news and
 * an economic calendar. Each test opens a page through page(), waits with Host.await for its list
 * to fill, and reads rows through row() and text(). row() scrolls a RecyclerView position into
 * view, and text() flattens its text. Dated pages are switched with pickDate. Paging is driven by
 * scrolling to the footer row that follows the items, and StandIn.failNext makes the next request
 * to a path fail so error and retry behaviour can be seen.
 */
package com.xm.trader.v3.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.FragmentAdapter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.ui.activity.NewsActivity;
import com.xm.trader.v3.ui.activity.NewsBroadcastActivity;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.fragment.documentary.AnalystsTab;
import com.xm.trader.v3.ui.widget.PagerSlidingTabStrip;

import localserver.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

/** The main screen and its information tab, against the server stand-in's feeds. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    /**
     * Read once when the class loads. Expected texts are built from its ISO form yyyy-MM-dd, so
     * substring(5) gives MM-dd and replacing '-' with '/' gives yyyy/MM/dd.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private MainActivity main;
    private InformationFragment info;

    @Before
    public void setUp() {
        main = Host.logIn("13800000000");
        // The cast assumes the information fragment is the first one the manager holds, and it
        // throws otherwise.
        info = (InformationFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void mainScreenOpensOnTheInformationTabWithItsFourPages() {
        // 我的 at once, then 行情 on 自选, 我的 and back: no page of a left tab runs on without its view
        main.findViewById(R.id.tab_user).performClick();
        // One second of main-looper time lets the user tab's delayed work run before the market
        // tab is opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.tab_market).performClick();
        ShadowLooper.idleMainLooper();
        ((ViewPager) main.findViewById(R.id.market_viewPager)).setCurrentItem(2, false);
        main.findViewById(R.id.tab_user).performClick();
        main.findViewById(R.id.tab_market).performClick();
        ShadowLooper.idleMainLooper();
        // The market pager keeps page 2 across a trip to another bottom tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.market_viewPager)).getCurrentItem());
        main.findViewById(R.id.tab_news).performClick();
        ShadowLooper.idleMainLooper();

        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // There are four bottom tabs, the first titled 资讯 and checked on start, with the main
        // pager at page 0.
        assertEquals(4, tabs.getChildCount());
        assertEquals("资讯", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals(R.id.tab_news, tabs.getCheckedRadioButtonId());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());

        PagerSlidingTabStrip strip = info.getView().findViewById(R.id.market_indicator);
        String[] titles = main.getResources().getStringArray(R.array.news_titles);
        // The strip's tabs carry the R.array.news_titles entries in the same order.
        assertEquals(4, strip.getTabContainer().getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) strip.getTabContainer().getChildAt(i)).getText().toString());
        }
        // Visiting the last page and coming back covers both ends of the pager, and page() asserts
        // each index.
        page(3);
        page(0);

        // Each click moves the main pager to (i + 1) % 4: market to 1, order to 2, user to 3, and
        // news wraps to 0.
        int[] order = {R.id.tab_market, R.id.tab_order, R.id.tab_user, R.id.tab_news};
        for (int i = 0; i < 4; i++) {
            main.findViewById(order[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals((i + 1) % 4, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        }
    }

    @Test
    public void broadcastFeedLoadsPageByPage() {
        View page = page(0);
        // The first page brings ten items. rows() leaves out the footer, so the adapter counts 11.
        assertTrue(Host.await(() -> rows(page) == 10, 5000));
        View first = row(page, 0);
        assertEquals("【呼啸广播】", text(first, R.id.headName));
        assertEquals("午间快讯", text(first, R.id.bigTitle));
        // List rows show the item's time as MM-dd HH:mm.
        assertEquals(TODAY.toString().substring(5) + " 12:00", text(first, R.id.headTime));
        assertEquals("【高手推荐】-金手指", text(row(page, 6), R.id.headName));
        assertEquals("【精】今晚公布美国CPI数据，注意波动风险。", text(row(page, 7), R.id.detailInfo));
        // Row 2 uses its other layout, with the first block hidden and the product tag shown.
        View ad = row(page, 2);
        assertEquals(View.GONE, ad.findViewById(R.id.first).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.product_tag).getVisibility());

        // the end of the list asks for the page after the one shown; a failed page is asked for again by a tap
        StandIn.failNext("/mobile_broadcast.ashx");
        // With ten items at positions 0 to 9, the footer sits at 10. Scrolling it in asks for the
        // next page, and that request fails.
        ViewGroup footer = (ViewGroup) row(page, 10);
        // Id 0 makes text() read the footer's first child itself.
        assertTrue(Host.await(() -> "加载失败，点击重试".equals(text(footer.getChildAt(0), 0)), 5000));
        footer.getChildAt(0).performClick();
        // The retry adds three items, 13 in all.
        assertTrue(Host.await(() -> rows(page) == 13, 5000));
        assertEquals("早间播报", text(row(page, 12), R.id.bigTitle));

        // a failed pull keeps the items, and its spinner stops
        row(page, 0);
        StandIn.failNext("/mobile_broadcast.ashx");
        AnalystsTab.pull(page);
        // The wait is on the refresh spinner stopping, not on new rows, since a failed pull adds
        // none.
        assertTrue(Host.await(() -> !AnalystsTab.swipe(page).isRefreshing(), 5000));
        assertEquals(13, rows(page));
    }

    @Test
    public void broadcastItemOpensItsDetailOrItsAnalyst() {
        View page = page(0);
        assertTrue(Host.await(() -> rows(page) == 10, 5000));

        row(page, 7).performClick();
        // Host.startNext gives the activity the click asked for, cast to the broadcast detail
        // screen.
        NewsBroadcastActivity detail = (NewsBroadcastActivity) Host.startNext();
        // The title is awaited because it appears only once the detail has loaded.
        assertTrue(Host.await(() -> "今日关注".equals(text(detail.getWindow().getDecorView(), R.id.news_title_broadcast)), 5000));
        View screen = detail.getWindow().getDecorView();
        assertEquals("呼啸财经", text(screen, R.id.headName_broadcast));
        assertEquals(TODAY + " 07:30", text(screen, R.id.news_time_activity_broadcast));
        // The body keeps its four-space indent and trailing CR LF exactly as the screen shows it.
        assertEquals("    今晚公布美国CPI数据，注意波动风险。\r\n", text(screen, R.id.newsInfo_activity_broadcast));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.viewGroup_broadcast)).getChildCount());

        // a master's (高手推荐) and a strategy's (策略推荐) broadcast open their page, with its figures
        String[][] analysts = {{"6", "20001", "金手指", "2"}, {"5", "20006", "量化一号", "3"}};
        for (String[] a : analysts) {
            row(page, Integer.parseInt(a[0])).performClick();
            // Peeking reads the started intent without removing it, so it can still be launched
            // next.
            Intent analyst = shadowOf(Host.app()).peekNextStartedActivity();
            RankBean.DataBean who = analyst.getParcelableExtra("RankDataBean");
            assertEquals(a[1], who.getId());
            assertEquals(a[3], who.getUser_type());
            AnalystsActivity space = (AnalystsActivity) Host.startNext();
            assertTrue(Host.await(() -> a[2].equals(text(space.getWindow().getDecorView(), R.id.name)), 5000));
            // A subscriber count other than "0" shows that the analyst's figures arrived.
            assertNotEquals("0", text(space.getWindow().getDecorView(), R.id.dingyueshu));
        }
    }

    @Test
    public void liveCommentaryForAPickedDate() {
        View page = page(1);
        // Before any pick, the header date is today in yyyy/MM/dd.
        assertEquals(TODAY.toString().replace('-', '/'), text(page, R.id.tv_time));
        // Today has 15 items, and the day before has three.
        assertTrue(Host.await(() -> rows(page) == 15, 5000));

        pickDate(page, TODAY.minusDays(1));
        assertTrue(Host.await(() -> rows(page) == 3, 5000));
        assertEquals(TODAY.minusDays(1).toString().replace('-', '/'), text(page, R.id.tv_time));
        View first = row(page, 0);
        // Inside a row, tv_time is the item's own clock time, not the page header.
        assertEquals("21:00", text(first, R.id.tv_time));
        // The check uses contains because text() joins the expandable view's child texts.
        assertTrue(text(first, R.id.expand_text_view).contains("美国初请失业金人数低于预期。"));
    }

    @Test
    public void newsForAPickedDateAndOneArticle() {
        View page = page(2);
        // The news page is switched to the day before, which holds three articles.
        pickDate(page, TODAY.minusDays(1));
        assertTrue(Host.await(() -> rows(page) == 3, 5000));
        View second = row(page, 1);
        assertEquals("原油库存意外下降", text(second, R.id.tv_content));
        // The row shows MM-dd HH:mm, while the article screen shows the full date with seconds.
        assertEquals(TODAY.minusDays(1).toString().substring(5) + " 12:00", text(second, R.id.tv_time));

        second.performClick();
        NewsActivity article = (NewsActivity) Host.startNext();
        View screen = article.getWindow().getDecorView();
        assertEquals("原油库存意外下降", text(screen, R.id.news_title));
        assertEquals(TODAY.minusDays(1) + " 12:00:00", text(screen, R.id.news_time_activity));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());
        // The body reaches the WebView through loadDataWithBaseURL, and the shadow keeps the last
        // data passed.
        String html = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>EIA数据显示库存下降。</p>"));

        // an article without text says so
        row(page, 0).performClick();
        // Row 0's article has no text, so its screen shows tv_empty.
        View empty = Host.startNext().getWindow().getDecorView();
        assertEquals("快讯：市场等待CPI数据", text(empty, R.id.news_title));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void economicCalendarForAPickedDate() {
        View page = page(3);
        // The calendar's opening day has three events, and row 2 is the CPI one.
        assertTrue(Host.await(() -> rows(page) == 3, 5000));
        View cpi = row(page, 2);
        assertEquals("20:30", text(cpi, R.id.tv_time));
        assertEquals("美国CPI年率", text(cpi, R.id.tv_content));
        assertEquals("3.2%", text(cpi, R.id.tv_last_value));
        assertEquals("3.1%", text(cpi, R.id.tv_expected_value));
        // "--" stands where no value is published yet.
        assertEquals("--", text(cpi, R.id.tv_publish_value));
        ViewGroup stars = cpi.findViewById(R.id.ratingBar);
        // All five star images use the full-star drawable.
        for (int i = 0; i < 5; i++) {
            assertEquals(R.drawable.ic_star_full, shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }

        pickDate(page, TODAY.minusDays(1));
        // The day before holds two events.
        assertTrue(Host.await(() -> rows(page) == 2, 5000));
        assertEquals("欧元区欧洲央行利率决议", text(row(page, 0), R.id.tv_content));
    }

    /** A day without items leaves each dated list empty. */
    @Test
    public void anEmptyDayShowsNoItems() {
        // Pages 1 to 3 are the dated ones. Each must load first, so the drop to zero comes from
        // the pick and not from a list that is still empty.
        for (int p = 1; p <= 3; p++) {
            View page = page(p);
            assertTrue(Host.await(() -> rows(page) > 0, 5000));
            // Two days back has no items.
            pickDate(page, TODAY.minusDays(2));
            assertTrue(Host.await(() -> rows(page) == 0, 5000));
        }
    }

    /** After the last page a further load adds nothing; the calendar never asks for a second page. */
    @Test
    public void theLastPageEndsTheLists() {
        View news = page(2);
        // Fifteen news items come first. Row 15 is the footer, and scrolling to it fetches a page
        // of one item.
        assertTrue(Host.await(() -> rows(news) == 15, 5000));
        row(news, 15);
        assertTrue(Host.await(() -> rows(news) == 16, 5000));
        assertEquals("亚洲早盘：美元小幅走弱", text(row(news, 15), R.id.tv_content));
        // The page after that is empty, so the count stays at 16.
        toTheEnd(news);
        assertEquals(16, rows(news));

        View broadcasts = page(0);
        assertTrue(Host.await(() -> rows(broadcasts) == 10, 5000));
        // For broadcasts, the footer sits at 10 and the next page adds three.
        row(broadcasts, 10);
        assertTrue(Host.await(() -> rows(broadcasts) == 13, 5000));
        // an empty page keeps the cursor, so the next try asks for the same page again
        for (int i = 0; i < 2; i++) {
            toTheEnd(broadcasts);
            assertEquals(13, rows(broadcasts));
        }

        View calendar = page(3);
        assertTrue(Host.await(() -> rows(calendar) == 3, 5000));
        // The calendar's footer at 3 is scrolled in, but no further page comes, so the count stays
        // at 3.
        row(calendar, 3);
        assertEquals(3, rows(calendar));
    }

    /** Opens a page of the information tab by its tab, stays the second it takes to load, and returns its view. */
    private View page(int index) {
        PagerSlidingTabStrip strip = info.getView().findViewById(R.id.market_indicator);
        strip.getTabContainer().getChildAt(index).performClick();
        // Runs a second of main-looper tasks so the page settles before its view is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager pager = info.getView().findViewById(R.id.news_vp);
        assertEquals(index, pager.getCurrentItem());
        // Returns the view of the fragment the adapter gives for that index, or null if that
        // fragment has no view yet.
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Taps the date and picks a day in the dialog. */
    private static void pickDate(View page, LocalDate date) {
        page.findViewById(R.id.tv_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run 0 to 11 while getMonthValue runs 1 to 12, hence the minus
        // one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView list(View page) {
        // recycler_view may name a wrapper, so the loop follows first children down to the
        // RecyclerView. It throws ClassCastException if a first child isn't a ViewGroup.
        ViewGroup view = page.findViewById(R.id.recycler_view);
        while (!(view instanceof RecyclerView)) {
            view = (ViewGroup) view.getChildAt(0);
        }
        return (RecyclerView) view;
    }

    /** The items in the page's list: its rows but the footer. */
    private static int rows(View page) {
        // One row is the footer, so 11 adapter items mean 10 rows. The max keeps an empty adapter
        // at 0 rather than -1.
        return Math.max(list(page).getAdapter().getItemCount() - 1, 0);
    }

    /** The row at a position, scrolled into view. */
    private static View row(View page, int position) {
        RecyclerView list = list(page);
        // Scrolls, then runs the looper so the holder is laid out. Otherwise
        // findViewHolderForAdapterPosition gives null and the next line throws.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls from the top down to the footer, which asks for the next page, and lets its answer come. */
    private static void toTheEnd(View page) {
        row(page, 0);
        // rows(page) equals the footer's position, the first one past the last item.
        row(page, rows(page));
        // The condition is never true, so this just waits the full 1.5 s for the page request to
        // answer.
        Host.await(() -> false, 1500);
    }

    /** The text of the view of that id (0: the view itself), or of the texts under it. */
    private static String text(View view, int id) {
        // A view that isn't a TextView must be a ViewGroup. Only its direct TextView children
        // count, and other children add nothing.
        View found = id == 0 ? view : view.findViewById(id);
        if (found instanceof TextView) {
            return ((TextView) found).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) found).getChildCount(); i++) {
            View child = ((ViewGroup) found).getChildAt(i);
            texts.append(child instanceof TextView ? ((TextView) child).getText() : "");
        }
        return texts.toString();
    }
}
