/*
 * Runs the market tab of the main screen in Robolectric, with its pager at 0 for 推荐, 1 for 全部 and
 * 2 for 自选, and checks live prices, the search popup and the editable watch list. setUp clears the
 * watch-list store and App.optionals and copies login.json into the app's files. Each test then
 * calls open() with the codes to store, which starts MainActivity on the market tab. Rows are read
 * as "name price" strings, and priced() accepts only a decimal price, so mark() can plant 1 and
 * wait for a quote to overwrite it. touch() and pull() feed MotionEvents straight to a list for
 * the drag-sort and pull gestures.
 */
package com.xm.trader.v3.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

    private MainActivity main;
    private MarketFragment market;
    private OptionalDao dao;
    /**
     * Set by search(), so a test can dismiss the popup it opened.
     */
    private PopupWindow popup;

    @Before
    public void setUp() throws Exception {
        // Runs before the login.json fetch below, which reads from a local port.
        Host.server();
        // ButterKnife lets a click through only after the one before was handled on the main looper
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The flag is static, so it is reset by reflection before every test. A click left pending
        // by an earlier test then can't block the first click here.
        debounce.set(null, true);
        try (InputStream in = new URL("http://127.0.0.1:8097/file/login.json").openStream();
             OutputStream out = App.context.openFileOutput("login.json", 0)) {
            in.transferTo(out);
        }
        dao = new OptionalDao(App.context);
        // Each stored product is deleted by its index as a string, then the in-memory list is
        // emptied, so the store and the list both start blank.
        for (MarketBean bean : dao.getAllData()) {
            dao.delete(bean.getIndex() + "");
        }
        App.optionals = new ArrayList<>();
    }

    /** The main screen on the market tab, with these products in the watch list. */
    private void open(String... watch) {
        // Product data is parsed before the codes below are looked up.
        App.parseMarketData();
        for (String code : watch) {
            dao.insert(App.getMarketBeanByMpcode(code));
            // Reloaded after each insert, so App.optionals follows the store's order.
            App.optionals = dao.getAllData();
        }
        main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.tab_market).performClick();
        ShadowLooper.idleMainLooper();
        // The last MarketFragment found wins. If none is found, market keeps its old value.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment) {
                market = (MarketFragment) f;
            }
        }
    }

    private View view(int id) {
        return market.getView().findViewById(id);
    }

    private void page(int position) {
        ((ViewPager) view(R.id.market_viewPager)).setCurrentItem(position, false);
        // Runs the tasks posted by the page change before a test reads the page.
        ShadowLooper.idleMainLooper();
    }

    /** "name price" of each shown row. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Children without a tv_name view are skipped.
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_newest_price)).getText());
            }
        }
        return rows;
    }

    private static boolean priced(ListView list, int count) {
        List<String> rows = rows(list);
        // The price must be digits, a dot, then digits, so "现货黄金 1950.12" passes and a placeholder
        // doesn't. The planted 1.000 also passes, so tests check for it separately.
        return rows.size() == count && rows.stream().allMatch(r -> r.matches(".+ \\d+\\.\\d+"));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            // Keeps the part before the first space, so a name containing a space would be cut.
            names.add(row.split(" ")[0]);
        }
        return names;
    }

    private void touch(ListView list, int row, int id, int action, float y) {
        View r = list.getChildAt(row);
        View v = r.findViewById(id);
        // x is the view's horizontal centre in list coordinates. A negative y means the view's
        // vertical centre; any other y is taken as given, in list coordinates.
        float x = r.getLeft() + v.getLeft() + v.getWidth() / 2f;
        if (y < 0) {
            y = r.getTop() + v.getTop() + v.getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with meta state 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger pulls the list down a little, holds, and lets go. */
    private static void pull(ListView list) throws InterruptedException {
        // A real 200 ms pause before the gesture starts.
        Thread.sleep(200);
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float y = list.getHeight() / 2f;
        // The finger goes from the list's centre down 40 then 80 pixels and lifts at 80, with
        // event times one second apart after the down.
        float[] ys = {y, y + 40, y + 80, y + 80};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + i * 1000, actions[i], x, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Away to the news tab and back to the market tab, a moment apart as a user's taps are; the row marked while away. */
    private void returnToTheTab(int marked) throws InterruptedException {
        main.findViewById(R.id.tab_news).performClick();
        ShadowLooper.idleMainLooper();
        // Real time passes while away, then the row is marked, so only a quote arriving after the
        // return can clear it.
        Thread.sleep(300);
        mark(marked);
        main.findViewById(R.id.tab_market).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The watch list's product in this row shows a price no quote has, which only a quote can replace. */
    private void mark(int row) {
        // The planted 1 is what the later checks see as " 1.000".
        App.optionals.get(row).setNewest_price(1);
        // Redraws the watch-list page so the planted price is on screen.
        market.getmAdapter().optionalPage.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recommendedAllAndWatchListsShowLivePrices() throws Exception {
        // a watch list with products 推荐 doesn't hold: the tab opens on it
        open("XAUUSD", "XAGUSD", "USDJPY", "USOIL");
        ListView watch = (ListView) view(R.id.lv_market_optional);
        // With these four stored products, the tab opens on page 2.
        assertEquals(2, ((ViewPager) view(R.id.market_viewPager)).getCurrentItem());
        assertTrue(Host.await(() -> priced(watch, 4), 5000));
        // back on the tab, it shows prices quoted anew, 美元日元's too
        returnToTheTab(2);
        assertEquals(2, ((ViewPager) view(R.id.market_viewPager)).getCurrentItem());
        // After the return all four rows are priced, and row 2 no longer shows the planted price.
        assertTrue(Host.await(() -> priced(watch, 4) && !rows(watch).get(2).endsWith(" 1.000"), 5000));
        // and the ticks after it
        mark(2);
        // Marked again while on the tab, it is replaced by a later tick too.
        assertTrue(Host.await(() -> !rows(watch).get(2).endsWith(" 1.000"), 5000));

        // on a stalled network, from 全部 to 自选 and on to 推荐: the watch list's frames, still on their
        // way when 推荐's are asked for, are passed over and 推荐's read
        page(1);
        // Quotes are held while the pages change. The sleeps let each page's request go out before
        // the hold is released.
        StandIn.holdQuotes(true);
        page(2);
        Thread.sleep(200);
        page(0);
        Thread.sleep(200);
        StandIn.holdQuotes(false);
        ListView recommend = (ListView) view(R.id.lv_market_recommend);
        assertTrue(Host.await(() -> priced(recommend, 3), 5000));
        // 推荐 lists exactly these three products, in this order.
        assertEquals(Arrays.asList("现货黄金", "欧元美元", "美原油"), names(recommend));

        page(1);
        // Reads the all-products page's list field directly.
        ExpandableListView whole = market.getmAdapter().wholePage.mListView;
        whole.expandGroup(0);
        // the rows of the opened group subscribe when the list comes to rest
        assertTrue(Host.await(() -> rows(whole).size() == 2, 2000));
        pull(whole);
        assertTrue(Host.await(() -> priced(whole, 2), 5000));
        assertEquals(Arrays.asList("现货黄金", "现货白银"), names(whole));
        whole.collapseGroup(0);
        // Collapsing group 0 and opening group 1 swaps the rows to group 1's products.
        whole.expandGroup(1);
        assertTrue(Host.await(() -> names(whole).equals(Arrays.asList("欧元美元", "美元日元")), 2000));
        pull(whole);
        assertTrue(Host.await(() -> priced(whole, 2), 5000));
    }

    /** The search window from the add button, with this text typed in. */
    private ListView search(String text) throws ReflectiveOperationException {
        view(R.id.btn_add_market).performClick();
        ShadowLooper.idleMainLooper();
        // The popup is a private field of MarketFragment, so it is read by reflection and kept for
        // dismissing.
        popup = popup();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_search_market)).setText(text);
        // Runs posted work so the result list follows the typed text.
        ShadowLooper.idleMainLooper();
        return popup.getContentView().findViewById(R.id.lv_search_market);
    }

    private PopupWindow popup() throws ReflectiveOperationException {
        Field field = MarketFragment.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(market);
    }

    private static View row(ListView list, int position) {
        // A shown row is found by its offset from the first visible position. Otherwise the
        // adapter builds a detached one.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    @Test
    public void searchAProductAndAddItToTheWatchList() throws Exception {
        open();
        ListView found = search("xag");
        // "xag" matches one product, 现货白银.
        assertEquals(1, found.getAdapter().getCount());
        View row = row(found, 0);
        assertEquals("现货白银", ((TextView) row.findViewById(R.id.tv_mpName)).getText().toString());
        row.findViewById(R.id.btn_add).performClick();
        // The toast text tells an add apart from a remove.
        assertEquals("添加自选", ShadowToast.getTextOfLatestToast());
        popup.dismiss();

        // the watch list shows it; on its page it gets live prices
        ListView watch = (ListView) view(R.id.lv_market_optional);
        assertTrue(Host.await(() -> rows(watch).size() == 1, 2000));
        // Once it holds a product, the list itself is visible.
        assertEquals(View.VISIBLE, watch.getVisibility());
        page(2);
        assertTrue(Host.await(() -> priced(watch, 1), 5000));
        assertEquals(Arrays.asList("现货白银"), names(watch));
        // The store holds the added product's code.
        assertEquals("XAGUSD", dao.getAllData().get(0).getMpcode());
    }

    @Test
    public void reorderAndRemoveWatchListItems() {
        open("XAUUSD", "XAGUSD", "EURUSD");
        ListView watch = (ListView) view(R.id.lv_market_optional);
        assertTrue(Host.await(() -> rows(watch).size() == 3, 2000));
        view(R.id.tv_edit_market).performClick();
        ShadowLooper.idleMainLooper();
        // Edit mode relabels the button 完成.
        assertEquals("完成", ((TextView) view(R.id.tv_edit_market)).getText().toString());

        // the first row's handle is dragged down onto the last row
        touch(watch, 0, R.id.drag_handle, MotionEvent.ACTION_DOWN, -1);
        float last = watch.getChildAt(2).getTop() + 10;
        touch(watch, 0, R.id.drag_handle, MotionEvent.ACTION_MOVE, last);
        touch(watch, 0, R.id.drag_handle, MotionEvent.ACTION_UP, last);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("现货白银", "欧元美元", "现货黄金"), names(watch));

        // the middle row's delete icon
        touch(watch, 1, R.id.click_remove, MotionEvent.ACTION_DOWN, -1);
        touch(watch, 1, R.id.click_remove, MotionEvent.ACTION_UP, -1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("现货白银", "现货黄金"), names(watch));

        view(R.id.tv_edit_market).performClick();
        ShadowLooper.idleMainLooper();
        // Leaving edit mode relabels the button 编辑, and the store holds the new order.
        assertEquals("编辑", ((TextView) view(R.id.tv_edit_market)).getText().toString());
        List<String> stored = new ArrayList<>();
        for (MarketBean bean : dao.getAllData()) {
            stored.add(bean.getMpname());
        }
        assertEquals(Arrays.asList("现货白银", "现货黄金"), stored);

        // setUp doesn't run again inside a test, so the stored list carries over to the new
        // MainActivity.
        open(); // the app started again: the order stays; emptied, the list offers the recommended
        ListView again = (ListView) view(R.id.lv_market_optional);
        assertTrue(Host.await(() -> names(again).equals(stored), 2000));
        view(R.id.tv_edit_market).performClick();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            // Row 0 is removed twice, which empties the list.
            touch(again, 0, R.id.click_remove, MotionEvent.ACTION_DOWN, -1);
            touch(again, 0, R.id.click_remove, MotionEvent.ACTION_UP, -1);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, dao.getAllData().size());
        // An empty watch list is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, again.getVisibility());
        view(R.id.tv_add).performClick();
        // tv_add moves the pager to page 0.
        assertEquals(0, ((ViewPager) view(R.id.market_viewPager)).getCurrentItem());
    }

    @Test
    public void aListedProductIsTakenOutAndPutBackAtTheEndNeverTwice() throws Exception {
        open("XAUUSD", "XAGUSD", "EURUSD");
        ListView found = search("黄金");
        ImageView add = row(found, 0).findViewById(R.id.btn_add);
        // The tradjian icon marks a product already in the watch list.
        assertEquals(R.mipmap.tradjian, shadowOf(add.getDrawable()).getCreatedFromResId());
        // The first tap takes gold out, and the second puts it back.
        add.performClick();
        assertEquals("取消自选", ShadowToast.getTextOfLatestToast());
        add.performClick();
        assertEquals("添加自选", ShadowToast.getTextOfLatestToast());
        // the store holds a product once
        assertEquals(-1, dao.insert(App.getMarketBeanByMpcode("XAUUSD")));
        popup.dismiss();
        // Gold, once put back, comes last.
        List<String> order = Arrays.asList("现货白银", "欧元美元", "现货黄金");
        ListView watch = (ListView) view(R.id.lv_market_optional);
        assertTrue(Host.await(() -> names(watch).equals(order), 2000));

        open(); // the app started again
        ListView again = (ListView) view(R.id.lv_market_optional);
        // The new order survives a restart.
        assertTrue(Host.await(() -> names(again).equals(order), 2000));
    }
}
