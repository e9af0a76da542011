/*
 * Robolectric tests that open an analyst's trade-info screen from his page, reached through
 * AnalystsTab helpers, and check what each tab lists. shown walks the fragment manager for the
 * visible fragment, so every read through shownTexts follows whichever tab was clicked last. Each
 * check first waits in Host.await for rows to arrive before asserting on them. The tall default
 * qualifier leaves room for many rows at once, while the paging test narrows the screen so that
 * scrolling can reach the list's end.
 */
package com.xm.trader.v3.ui.activity.documentary;

import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.fragment.documentary.AnalystsTab;

import localserver.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** An analyst's positions, order history, deals and market views, from his page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AnalystsTradeInfoActivityTest {

    /** The tab page the trade-info screen shows. */
    private static View shown(AnalystsTradeInfoActivity info) {
        // The manager can hold more than one tab fragment, so visibility, not mere presence, picks
        // the page; the first visible one wins.
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        // No visible fragment means no tab is shown yet, so the test fails here with a message
        // rather than later on a null view.
        throw new AssertionError("no tab shown");
    }

    /**
     * Texts of every view with this id in the visible tab, in row order; an empty list means the
     * tab has no such rows yet.
     */
    private static List<String> shownTexts(AnalystsTradeInfoActivity info, int id) {
        return texts(shown(info), id);
    }

    @Test
    public void viewTheAnalystsTradeInfo() {
        // A subscriber's view of 稳健派, since positions are shown only to subscribers, as the last
        // test checks.
        AnalystsActivity page = AnalystsTab.page(AnalystsTab.subscriber("稳健派"), "稳健派");
        HashSet<String> products = new HashSet<>(Arrays.asList("XAUUSD", "EURUSD"));
        page.findViewById(R.id.bar_item2).performClick();
        AnalystsTradeInfoActivity info = (AnalystsTradeInfoActivity) Host.startNext();
        // Waits for positions to load before checking that each product belongs to the expected
        // pair.
        assertTrue(Host.await(() -> !shownTexts(info, R.id.tradeId).isEmpty(), 10000));
        assertTrue(products.containsAll(shownTexts(info, R.id.tradeId)));
        // once priced, each floating profit follows its side: a sell gains as the price falls
        assertTrue(Host.await(() -> !shownTexts(info, R.id.current_price).contains("\t0.0"), 10000));
        List<String> sides = shownTexts(info, R.id.positionType);
        assertTrue(sides.contains("卖"));
        for (int i = 0; i < sides.size(); i++) {
            // move is current minus open price; e.g. a sell opened at 1.10 now priced 1.08 gives
            // move -0.02, so its expected sign is positive and a shown profit of 5.3 passes while
            // -5.3 fails.
            double move = Double.parseDouble(shownTexts(info, R.id.current_price).get(i).trim())
                    - Double.parseDouble(shownTexts(info, R.id.positionPrice).get(i));
            String profit = shownTexts(info, R.id.profit).get(i).trim();
            // The profit text is a number followed by a parenthesised part; only the number before
            // '(' is compared.
            double shown = Double.parseDouble(profit.substring(0, profit.indexOf('(')));
            // A profit of exactly zero passes whatever the move, since its sign matches neither
            // side.
            assertTrue(shown == 0 || Math.signum(shown) == Math.signum("买".equals(sides.get(i)) ? move : -move));
        }

        info.findViewById(R.id.rb_authorize_history).performClick();
        // Waiting on the exact count of twelve, not on a non-empty list, keeps the refresh check
        // below from starting on a partly loaded list.
        assertTrue(Host.await(() -> shownTexts(info, R.id.tradeMerpId).size() == 12, 10000));
        assertTrue(products.containsAll(shownTexts(info, R.id.tradeMerpId)));
        // a pull brings the first page again in place of the list
        AnalystsTab.pull(shown(info));
        // Once the swipe layout stops refreshing, twelve rows show the first page took the list's
        // place; appended, it would give 24.
        assertTrue(Host.await(() -> !AnalystsTab.swipe(shown(info)).isRefreshing(), 10000));
        assertEquals(12, shownTexts(info, R.id.tradeMerpId).size());

        info.findViewById(R.id.rb_deal_history).performClick();
        // This analyst's deal history holds five deals.
        assertTrue(Host.await(() -> shownTexts(info, R.id.tradeMerpId).size() == 5, 10000));
        assertTrue(products.containsAll(shownTexts(info, R.id.tradeMerpId)));

        info.findViewById(R.id.rb_market_view).performClick();
        assertTrue(Host.await(() -> !shownTexts(info, R.id.content_text).isEmpty(), 10000));
        assertEquals(Arrays.asList("单笔风险不超过账户的百分之二, 长线持有盈利单。"), shownTexts(info, R.id.content_text));
    }

    /** Market views come ten a page: scrolled to their end, the list brings the older ones. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void marketViewsPageByPage() {
        // A new account without any subscription still sees market views.
        AnalystsActivity page = AnalystsTab.page(AnalystsTab.open(StandIn.newAccount()), "金手指");
        page.findViewById(R.id.bar_item3).performClick();
        AnalystsTradeInfoActivity info = (AnalystsTradeInfoActivity) Host.startNext();
        assertTrue(Host.await(() -> !shownTexts(info, R.id.content_text).isEmpty(), 10000));
        RecyclerView list = ((PullLoadMoreRecyclerView) shown(info).findViewById(R.id.rv_rerecyclerview)).getRecyclerView();
        // Scrolling far past the end starts the load of the next page; more than ten items means a
        // second page was appended.
        list.scrollBy(0, 100000);
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() > 10, 10000));
        // Scrolls to the new end so the oldest view is laid out and reachable through shownTexts.
        list.scrollBy(0, 100000);
        List<String> shown = shownTexts(info, R.id.content_text);
        assertEquals("先定计划再交易, 进场离场都按计划执行。", shown.get(shown.size() - 1));
    }

    /** Positions are for subscribers: anyone else sees the empty picture. */
    @Test
    public void positionsAreForSubscribersOnly() {
        AnalystsActivity page = AnalystsTab.page(AnalystsTab.open(StandIn.newAccount()), "稳健派");
        page.findViewById(R.id.bar_item2).performClick();
        AnalystsTradeInfoActivity info = (AnalystsTradeInfoActivity) Host.startNext();
        // Nothing should load for a non-subscriber, so there is no condition to wait on; the
        // never-true condition just gives pending work 500 ms before the empty picture is checked.
        Host.await(() -> false, 500);
        assertEquals(View.VISIBLE, shown(info).findViewById(R.id.img_current_position_empty).getVisibility());
        assertTrue(shownTexts(info, R.id.tradeId).isEmpty());
    }
}
