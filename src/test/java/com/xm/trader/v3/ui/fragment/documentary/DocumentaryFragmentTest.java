/*
 * Robolectric tests of the analysts tab. Each test opens the main screen for one fixed phone
 * through AnalystsTab.open, waits with Host.await until the list shows the expected analyst names,
 * then clicks tabs, title buttons or rows and checks what the list or the next screen shows. Each
 * following screen (filter, search, analyst page) is taken from Host.startNext right after the
 * click that starts it and cast to its activity type. The helpers turn list rows into data: shows
 * compares names in row order, values reads one float per row, and assertDescending checks those
 * floats. The 4000dp-tall screen qualifier gives the lists room to lay out their rows.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.all;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.click;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.list;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.ChartData;
import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.mychart.MyLineChartSelf;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.activity.documentary.FilterActivity;
import com.xm.trader.v3.ui.activity.documentary.SearchAcitivty;
import com.xm.trader.v3.ui.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** The analysts tab's rankings, filter, search and an analyst's page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class DocumentaryFragmentTest {

    /**
     * Compares the whole name list in row order, so a missing, extra or reordered row makes it
     * false; callers poll it through Host.await until the loaded list matches.
     */
    private static boolean shows(Activity main, String... names) {
        return texts(list(main), R.id.analyst_name).equals(Arrays.asList(names));
    }

    /**
     * One float per view carrying that id, in the order all returns them; the extractor decides
     * how a view becomes a number (rating progress, parsed text, last chart value).
     */
    private static List<Float> values(View list, Function<View, Float> of, int id) {
        List<Float> values = new ArrayList<>();
        for (View v : all(list, id)) {
            values.add(of.apply(v));
        }
        return values;
    }

    /**
     * At least two values are required, so an empty or one-row list fails instead of passing
     * trivially; ties are allowed, e.g. [5, 4, 4] passes while [3, 4] fails at i = 1.
     */
    private static void assertDescending(List<Float> values) {
        assertTrue(values.size() > 1);
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values + " not descending", values.get(i - 1) >= values.get(i));
        }
    }

    /**
     * The last point of a row's chart; both the net-value and the return tabs are checked against
     * it.
     */
    private static float lastNetValue(View chart) {
        return ChartData.lastValue((MyLineChartSelf) chart);
    }

    /**
     * Takes the text after the full-width colon and drops the last character, e.g. "胜率：62.5%"
     * gives 62.5; without a colon, indexOf gives -1, so parsing starts at the first character.
     */
    private static float percent(View text) {
        String s = ((TextView) text).getText().toString();
        return Float.parseFloat(s.substring(s.indexOf('：') + 1, s.length() - 1));
    }

    /**
     * Each ranking tab of the masters is in its order, after logging in again too; the strategies tab
     * lists the strategies, and a pull on its first tab ends.
     */
    @Test
    public void browseTheRankingsInEachOrder() {
        // The whole check runs twice, so a second open with the same phone must again give every
        // ranking in order.
        for (int login = 0; login < 2; login++) {
            MainActivity main = AnalystsTab.open("13800000000");
            // The first tab opened is ranked by rating, checked through each row's rating bar
            // progress.
            assertTrue(Host.await(() -> shows(main, "金手指", "原油老李", "外汇小陈", "白银猎手", "稳健派"), 10000));
            assertDescending(values(list(main), v -> (float) ((RatingBar) v).getProgress(), R.id.tb_ratingbar));
            // Each click switches the ranking tab by its label, and the rows read right after it
            // must already be in that tab's order.
            click(main.findViewById(R.id.container), "人气榜");
            assertDescending(values(list(main), v -> Float.parseFloat(((TextView) v).getText().toString()), R.id.sub_count));
            click(main.findViewById(R.id.container), "净值榜");
            assertDescending(values(list(main), DocumentaryFragmentTest::lastNetValue, R.id.chart));
            click(main.findViewById(R.id.container), "胜率榜");
            assertDescending(values(list(main), DocumentaryFragmentTest::percent, R.id.tv_winrate));
            click(main.findViewById(R.id.container), "收益榜");
            assertDescending(values(list(main), DocumentaryFragmentTest::lastNetValue, R.id.chart));

            // The strategies list replaces the masters list in the same list view.
            main.findViewById(R.id.rb_strategy).performClick();
            assertTrue(Host.await(() -> shows(main, "量化一号", "均值回归"), 10000));
            // The pull starts a refresh; the wait passes only once the swipe indicator stops
            // refreshing, so a refresh that never ends fails here.
            AnalystsTab.pull(list(main));
            assertTrue(Host.await(() -> !AnalystsTab.swipe(list(main)).isRefreshing(), 10000));
        }
    }

    /** Picks an entry of the pop-up menu the filter screen shows. */
    private static void pick(String entry) {
        // The filter screen's menu is the most recent pop-up window, and its content is taken to
        // be a ListView whose adapter items are the entry strings.
        ListView menu = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(menu.getAdapter().getItem(i))) {
                // getChildAt(i) uses the visible child at position i, which matches adapter
                // position i because the short menu starts at its first item.
                menu.performItemClick(menu.getChildAt(i), i, i);
                // Runs the work the click posted, so the choice is applied before the next button
                // is pressed.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // An entry that is not in the menu fails the test with its name.
        throw new AssertionError("no " + entry);
    }

    /** The title's filter button; a category and a star level narrow every ranking tab. */
    @Test
    public void filterTheRankingsByCategoryAndLevel() {
        MainActivity main = AnalystsTab.open("13800000000");
        assertTrue(Host.await(() -> shows(main, "金手指", "原油老李", "外汇小陈", "白银猎手", "稳健派"), 10000));
        ((CommonTitleBar) main.findViewById(R.id.title_bar)).getRightBtn().performClick();
        // Clicking the title's right button on the main screen starts the filter screen.
        FilterActivity filter = (FilterActivity) Host.startNext();
        filter.findViewById(R.id.item_view_category).performClick();
        pick("黄金");
        filter.findViewById(R.id.btn_confirm).performClick();
        // Confirming closes the filter screen.
        assertTrue(filter.isFinishing());
        // Category 黄金 leaves two of the five masters.
        assertTrue(Host.await(() -> shows(main, "金手指", "稳健派"), 10000));
        click(main.findViewById(R.id.container), "人气榜");
        // The chosen filter still holds after switching to another ranking tab.
        assertTrue(Host.await(() -> shows(main, "金手指", "稳健派"), 10000));

        ((CommonTitleBar) main.findViewById(R.id.title_bar)).getRightBtn().performClick();
        filter = (FilterActivity) Host.startNext();
        filter.findViewById(R.id.item_view_category).performClick();
        pick("白银");
        filter.findViewById(R.id.item_view_level).performClick();
        pick("2星级");
        filter.findViewById(R.id.btn_confirm).performClick();
        // Category and star level combine: 白银 at 2星级 leaves a single master.
        assertTrue(Host.await(() -> shows(main, "白银猎手"), 10000));

        // reset: no category, any level
        ((CommonTitleBar) main.findViewById(R.id.title_bar)).getRightBtn().performClick();
        filter = (FilterActivity) Host.startNext();
        ((CommonTitleBar) filter.findViewById(R.id.title_bar_filter)).getRightBtn().performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Host.await(() -> texts(list(main), R.id.analyst_name).size() == 5, 10000));
    }

    /** "我的订阅", its add button, a name typed and searched; nothing found says so. */
    @Test
    public void searchAnalystsByName() {
        MainActivity main = AnalystsTab.open("13800000000");
        // The title's right button opens search from the 我的订阅 tab.
        main.findViewById(R.id.rb_my_subscription).performClick();
        ((CommonTitleBar) main.findViewById(R.id.title_bar)).getRightBtn().performClick();
        SearchAcitivty search = (SearchAcitivty) Host.startNext();
        View results = search.findViewById(R.id.search_result_list);
        // before a search: the recommended masters
        assertTrue(Host.await(() -> texts(results, R.id.analyst_name).size() == 5, 10000));

        ((EditText) search.findViewById(R.id.search_et)).setText("银");
        search.findViewById(R.id.cancel_or_ensure_action).performClick();
        // "银" matches a part of a name, and only one master's name contains it.
        assertTrue(Host.await(() -> texts(results, R.id.analyst_name).equals(Arrays.asList("白银猎手")), 10000));

        // the keyboard's search key: a new search too
        ((EditText) search.findViewById(R.id.search_et)).setText("量化");
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "量化" finds a strategy, so search covers strategies as well as masters.
        assertTrue(Host.await(() -> texts(results, R.id.analyst_name).equals(Arrays.asList("量化一号")), 10000));

        ((EditText) search.findViewById(R.id.search_et)).setText("nobody");
        search.findViewById(R.id.cancel_or_ensure_action).performClick();
        // A search with no match shows a toast and leaves the result list empty rather than
        // keeping the earlier result.
        assertTrue(Host.await(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(texts(results, R.id.analyst_name).isEmpty());

        // a result opens the analyst's page
        ((EditText) search.findViewById(R.id.search_et)).setText("均值");
        search.findViewById(R.id.cancel_or_ensure_action).performClick();
        assertTrue(Host.await(() -> texts(results, R.id.analyst_name).size() == 1, 10000));
        // row gives the list row that holds the name view; clicking that row opens the analyst's
        // page.
        AnalystsTab.row(all(results, R.id.analyst_name).get(0)).performClick();
        AnalystsActivity page = (AnalystsActivity) Host.startNext();
        assertTrue(Host.await(() -> "均值回归".equals(((TextView) page.findViewById(R.id.name)).getText().toString()), 10000));
    }

    /** A ranking row opens the analyst's page: profile, statistics and net-value chart. */
    @Test
    public void viewAnAnalystsPage() {
        MainActivity main = AnalystsTab.open("13800000000");
        assertTrue(Host.await(() -> texts(list(main), R.id.analyst_name).size() == 5, 10000));
        // The second row's subscriber count is read first so the page opened from the same row can
        // be compared with it.
        String subscribers = texts(list(main), R.id.sub_count).get(1);
        AnalystsTab.row(all(list(main), R.id.analyst_name).get(1)).performClick();
        AnalystsActivity page = (AnalystsActivity) Host.startNext();
        // The page is read only after its chart has points, which shows that its data has been
        // loaded.
        assertTrue(Host.await(() -> ChartData.points((MyLineChartSelf) page.findViewById(R.id.chart)) > 0, 10000));
        assertEquals("原油老李", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals("专注原油, 逢高做空逢低做多。", ((TextView) page.findViewById(R.id.desc)).getText().toString());
        assertEquals("擅长方向:原油", ((TextView) page.findViewById(R.id.skill)).getText().toString());
        // The page shows 原油老李 with rating progress 4.
        assertEquals(4, ((RatingBar) page.findViewById(R.id.tb_ratingbar)).getProgress());
        assertEquals(subscribers, ((TextView) page.findViewById(R.id.dingyueshu)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.value_shenglv)).getText().toString().endsWith("%"));
        // The test account does not subscribe to this analyst, so the button offers a subscription
        // and the hint block stays hidden.
        assertEquals("我要订阅", ((TextView) page.findViewById(R.id.tv_continuous_sub)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_hint_msg).getVisibility());
    }
}
