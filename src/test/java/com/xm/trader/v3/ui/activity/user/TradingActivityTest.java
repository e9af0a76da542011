/*
 * Robolectric tests of the trading screen for a signed-in account: positions and the account
 * summary, closing a position, pending orders, and the deal history with its date range. Each test
 * sets up trades through SignedIn before opening TradingActivity, finds a tab's fragment by type,
 * and reads its rows after forcing a large layout so that every row exists as a child. setUp signs
 * in before each test; tearDown signs out and restores the default time zone and locale, which the
 * history tests change. StandIn delays let a test act while a server answer is held back.
 */
package com.xm.trader.v3.ui.activity.user;

import static com.xm.trader.v3.SignedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.SignedIn;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;
import com.xm.trader.v3.model.tradbean.TradUserInfo;
import com.xm.trader.v3.ui.activity.MarketDetailActivity;
import com.xm.trader.v3.ui.activity.adddeal.AddDealActivity;
import com.xm.trader.v3.ui.fragment.trad.HistoryFragment;
import com.xm.trader.v3.ui.fragment.trad.OrderListFragment;
import com.xm.trader.v3.ui.fragment.trad.PositionFragment;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import localserver.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TradingActivityTest {

    /**
     * The signed-in main screen, made fresh in setUp for each test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = SignedIn.main();
    }

    @After
    public void tearDown() {
        SignedIn.out();
        // The history tests change these JVM-wide defaults, and they would otherwise carry into
        // later tests.
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * Captured when the test instance is built, before the test body can change them.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    /** A time zone in which it is now 23:50, when GMT+8 is mostly on the next day already. */
    private static TimeZone lateEvening() {
        // One day in milliseconds.
        long day = 24 * 60 * 60 * 1000L;
        // The shift that makes local time read 23:50; e.g. at 10:00 UTC, 23:50 - 10:00 gives 13 h
        // 50 min.
        long offset = Math.floorMod((23 * 60 + 50) * 60 * 1000L - System.currentTimeMillis(), day);
        // An offset above half a day is folded down by a day, keeping it within ±12 h: 13 h 50 min
        // becomes -10 h 10 min, so 10:00 UTC reads as 23:50 of the day before.
        return new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "late evening");
    }

    private static View page(TradingActivity trading, Class<? extends Fragment> type) {
        return fragment(trading, type).getView();
    }

    private static Fragment fragment(TradingActivity trading, Class<? extends Fragment> type) {
        // Returns the first fragment of the given type; it fails with the type's name if that
        // tab's fragment was never added.
        for (Fragment f : trading.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The rows of a list, all laid out. */
    private static List<View> rows(View page, int listId) {
        ViewGroup list = page.findViewById(listId);
        // Measured and laid out at 480×20000 px so that rows far below a normal screen are created
        // as children; only laid-out rows can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Rows without the text view are skipped. null means no row matches, which the pending-order
     * test relies on after revoking.
     */
    private static View row(View page, int listId, int textId, String text) {
        for (View row : rows(page, listId)) {
            if (row.findViewById(textId) != null && text.equals(text(row, textId))) {
                return row;
            }
        }
        return null;
    }

    private static TradPositionInfo position(String code) {
        // Reads the position from the session's user info, so expected values need no fixed
        // numbers; null when the product is not held.
        for (TradPositionInfo p : TradSessionManager.getInstance().getUserInfo().positions) {
            if (p.productCode.equals(code)) {
                return p;
            }
        }
        return null;
    }

    private static double number(String text) {
        // Drops every character but digits, '.' and '-', so "12.50(HKD)" parses as 12.50.
        return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
    }

    /** The held silver shows as a card, priced as quotes come, under the account summary. */
    @Test
    public void positionsAndTheAccountSummary() {
        SignedIn.market("XAGUSD", true, 2);
        TradingActivity trading = SignedIn.trading(main);
        View page = page(trading, PositionFragment.class);
        TradPositionInfo silver = position("XAGUSD");

        View card = row(page, R.id.detail_list, R.id.tv_position_na, "XAGUSD");
        assertEquals("现货白银", text(card, R.id.tv_position_name));
        assertEquals("买", text(card, R.id.tv_position_type));
        // The amount shows as an integer and the price to three decimals.
        assertEquals(String.valueOf((int) silver.number), text(card, R.id.tv_position_num));
        assertEquals(String.format("%.3f", silver.price), text(card, R.id.tv_position_price));
        // The going price reads 0 until a quote arrives; the card is looked up again on each poll.
        assertTrue(Host.await(() -> number(text(row(page, R.id.detail_list, R.id.tv_position_na, "XAGUSD"),
                R.id.tv_going_price)) > 0, 10000));
        card = row(page, R.id.detail_list, R.id.tv_position_na, "XAGUSD");
        double now = number(text(card, R.id.tv_going_price)); // to 3 decimals
        // Expected profit is (now - open) × number × amount. The tolerance allows 0.0005 of price
        // rounding times the size, plus half a cent of display rounding; e.g. number 2 and amount
        // 50 give 0.055.
        assertEquals((now - silver.price) * silver.number * silver.amount,
                number(text(card, R.id.tv_position_profit)), 0.0005 * silver.number * silver.amount + 0.005);

        TradUserInfo user = TradSessionManager.getInstance().getUserInfo();
        // Used margin is the sum over every position and every pending order.
        double used = 0;
        for (TradPositionInfo p : user.positions) {
            used += p.margin;
        }
        for (TradOrderInfo o : user.orders) {
            used += o.margin;
        }
        // The balance shows price plus loan with (HKD).
        assertEquals(String.format("%.2f(HKD)", user.price + user.loan), text(page, R.id.tv_balance));
        assertEquals(String.format("%.2f", used), text(page, R.id.tv_take_margin));
        // Available margin counts half of price but all of loan, less the used margin; e.g. price
        // 1000, loan 200 and used 300 give 400.00.
        assertEquals(String.format("%.2f", user.price * 0.5 + user.loan - used), text(page, R.id.tv_available_margin));
        // Net value is the balance plus the floating profit, within 0.011 for two rounded
        // two-decimal figures.
        assertEquals(user.price + user.loan + number(text(page, R.id.tv_position_proLoss)),
                number(text(page, R.id.tv_net_value)), 0.011);
    }

    /** A position's card opens the order and quote screens, and closes the position. */
    @Test
    public void closeAPositionOrGoToTradeOrQuoteFromIt() {
        SignedIn.market("USDJPY", false, 1);
        TradingActivity trading = SignedIn.trading(main);
        View page = page(trading, PositionFragment.class);
        // Waits for a quote before using the card.
        assertTrue(Host.await(() -> number(text(row(page, R.id.detail_list, R.id.tv_position_na, "USDJPY"),
                R.id.tv_going_price)) > 0, 10000));
        View card = row(page, R.id.detail_list, R.id.tv_position_na, "USDJPY");
        card.findViewById(R.id.lin_position).performClick();

        card.findViewById(R.id.btn_trad).performClick();
        // Read from the application's shadow; each call takes the next started intent in order.
        Intent trade = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(AddDealActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("USDJPY", ((MarketBean) trade.getSerializableExtra(Constant.MARKER)).getMpcode());
        card.findViewById(R.id.position_market).performClick();
        Intent quote = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("USDJPY", ((MarketBean) quote.getSerializableExtra(Constant.MARKER)).getMpcode());

        card.findViewById(R.id.btn_all_sell).performClick();
        Dialog confirm = SignedIn.dialogWith(R.id.name);
        assertEquals("美元日元", text(confirm.getWindow().getDecorView(), R.id.name));
        // held is negative for this position, so negating it gives the count the close dialog
        // shows.
        assertEquals(String.valueOf((int) -SignedIn.held("USDJPY")), text(confirm.getWindow().getDecorView(), R.id.number));
        confirm.findViewById(R.id.dia_ensure).performClick();
        Dialog done = SignedIn.dialogWith(R.id.msg_tishi);
        // The success text may be split across msg_tishi and msg_text; msg_text is added only when
        // the dialog has that view.
        assertEquals("平仓订单成功", text(done.getWindow().getDecorView(), R.id.msg_tishi)
                + (done.findViewById(R.id.msg_text) == null ? "" : text(done.getWindow().getDecorView(), R.id.msg_text)));
        // The session no longer holds the product once the close is answered.
        assertTrue(Host.await(() -> SignedIn.held("USDJPY") == 0, 5000));

        done.findViewById(R.id.dia_ensure).performClick();
        // Confirming the result moves the pager to item 2.
        assertEquals(2, trading.getmViewPager().getCurrentItem());
    }

    /** A pending order is listed on the 委托 tab and revoked from its row. */
    @Test
    public void viewAndCancelAPendingOrder() {
        // The new order is taken as the last one in the session's order list.
        assertTrue(SignedIn.pending("EURUSD", true, 3, 0.01, null));
        TradOrderInfo order = TradSessionManager.getInstance().getUserInfo().orders.get(
                TradSessionManager.getInstance().getUserInfo().orders.size() - 1);
        TradingActivity trading = SignedIn.trading(main);
        ((RadioButton) trading.findViewById(R.id.tab_cancelled)).setChecked(true);
        // The never-true condition gives the tab switch 200 ms to settle before the fragment is
        // looked up.
        Host.await(() -> false, 200);
        View page = page(trading, OrderListFragment.class);

        View row = row(page, R.id.lv_trad_position, R.id.tv_order_num, String.valueOf(order.orderId));
        assertEquals("欧元美元", text(row, R.id.tv_cancell_name));
        assertEquals("买", text(row, R.id.tv_cancell_type));
        assertEquals("3", text(row, R.id.tv_cancell_num));
        // The price 0.01 shows with five decimals.
        assertEquals("0.01000", text(row, R.id.strike_price));
        assertEquals("工作中", text(row, R.id.tv_cancell_state));

        row.findViewById(R.id.bt_revoke).performClick();
        // Gives the revoke confirmation 100 ms to appear.
        Host.await(() -> false, 100);
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog done = SignedIn.dialogWith(R.id.msg_text);
        assertEquals("撤单成功", text(done.getWindow().getDecorView(), R.id.msg_text));
        // The revoked order is gone from the session and, below, from the list.
        for (TradOrderInfo o : TradSessionManager.getInstance().getUserInfo().orders) {
            assertFalse(o.orderId == order.orderId);
        }
        assertEquals(null, row(page, R.id.lv_trad_position, R.id.tv_order_num, String.valueOf(order.orderId)));

        // an order placed while the list is open comes into it
        assertTrue(SignedIn.pending("EURUSD", true, 2, 0.01, null));
        TradOrderInfo next = TradSessionManager.getInstance().getUserInfo().orders.get(
                TradSessionManager.getInstance().getUserInfo().orders.size() - 1);
        assertTrue(Host.await(() -> row(page, R.id.lv_trad_position, R.id.tv_order_num, String.valueOf(next.orderId)) != null, 5000));
    }

    /**
     * Opens the picker behind dateId, sets the day and confirms; the final wait lets the resulting
     * reload start.
     */
    private static void pick(View page, int dateId, Calendar day) {
        page.findViewById(dateId).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing(), 2000);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> false, 100);
    }

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so day(-20) early in a month lands in the
        // month before.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static String date(Calendar c) {
        // %tF formats as yyyy-MM-dd, the form the date fields show.
        return String.format("%tF", c);
    }

    /**
     * The deals of the default range (the last 30 days up to today), newest first, whatever the
     * machine's time zone: a round trip in yen, opened and closed.
     */
    @Test
    public void tradeHistoryForADateRange() {
        // Local time becomes 23:50, and today's deals must still fall in the default range.
        TimeZone.setDefault(lateEvening());
        SignedIn.market("USDJPY", true, 1);
        SignedIn.market("USDJPY", false, 1);
        TradingActivity trading = SignedIn.trading(main);
        ((RadioButton) trading.findViewById(R.id.tab_history)).setChecked(true);
        View page = page(trading, HistoryFragment.class);
        // Waits for both deals: the buy that opened the trip and the sell that closed it.
        assertTrue(Host.await(() -> rows(page, R.id.detail_list).size() >= 2, 5000));

        // Newest first, so the closing sell is row 0 and the opening buy is row 1.
        View closed = rows(page, R.id.detail_list).get(0);
        View opened = rows(page, R.id.detail_list).get(1);
        assertEquals("USDJPY", text(closed, R.id.na_history));
        assertEquals("美元日元", text(closed, R.id.name_history));
        assertEquals("卖", text(closed, R.id.type_history));
        assertEquals("平仓", text(closed, R.id.tv_doadverse));
        assertEquals("1", text(closed, R.id.transaction_num));
        assertEquals("买", text(opened, R.id.type_history));
        assertEquals("建仓", text(opened, R.id.tv_doadverse));
        // Both deals of the round trip carry the same history_id.
        assertEquals(text(opened, R.id.history_id), text(closed, R.id.history_id));
        double profit = (number(text(closed, R.id.transaction_price)) - number(text(opened, R.id.transaction_price)))
                * 100000 / 19.0;
        // Expected profit comes from the two prices and a fixed scale, compared within 0.006.
        assertEquals(profit, number(text(closed, R.id.earn_profit)), 0.006);
    }

    /** The range is the days picked (from after to is swapped); a range without deals shows none. */
    @Test
    public void historyDateRange() {
        // Decimals format with a comma in this locale; the date range must work all the same.
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        SignedIn.market("USDJPY", true, 1);
        SignedIn.market("USDJPY", false, 1);
        TradingActivity trading = SignedIn.trading(main);
        ((RadioButton) trading.findViewById(R.id.tab_history)).setChecked(true);
        View page = page(trading, HistoryFragment.class);

        // The to date is picked as yesterday, then the from date as tomorrow, after it; the screen
        // swaps them so that from is yesterday and to is tomorrow.
        pick(page, R.id.tv_toDate, day(-1));
        pick(page, R.id.tv_fromDate, day(1));
        assertEquals(date(day(-1)), text(page, R.id.tv_fromDate));
        assertEquals(date(day(1)), text(page, R.id.tv_toDate));
        // Today's deals fall within the swapped range, so rows appear.
        assertTrue(Host.await(() -> rows(page, R.id.detail_list).size() > 0, 5000));

        // A range from 20 to 10 days ago holds none of today's deals, so the list empties.
        pick(page, R.id.tv_fromDate, day(-20));
        pick(page, R.id.tv_toDate, day(-10));
        assertTrue(Host.await(() -> rows(page, R.id.detail_list).isEmpty(), 5000));
    }

    /** A from date picked while the next page loads: the list is the new range's first page alone. */
    @Test
    public void aDatePickedWhileMoreHistoryLoads() {
        // Twenty round trips give forty deals, more than the first page of twenty.
        for (int i = 0; i < 20; i++) {
            SignedIn.market("USDJPY", true, 1);
            SignedIn.market("USDJPY", false, 1);
        }
        TradingActivity trading = SignedIn.trading(main);
        ((RadioButton) trading.findViewById(R.id.tab_history)).setChecked(true);
        View page = page(trading, HistoryFragment.class);
        assertTrue(Host.await(() -> rows(page, R.id.detail_list).size() == 20, 5000));
        page.findViewById(R.id.tv_fromDate).performClick();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 2000));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();

        // pulled up at the end of the list, then the date set before the next page comes
        StandIn.delayNext("/ajaxhandler/inter.ashx", 500);
        View swipe = page.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A press at y 400 and a release at y 100 within 100 ms make a single upward drag.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 240, 100, 0));
        picker.updateDate(day(-1).get(Calendar.YEAR), day(-1).get(Calendar.MONTH), day(-1).get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(21, rows(page, R.id.detail_list).size()); // the loading row
        // The late answer for the old range must not be appended: the count returns to 20, the new
        // range's first page.
        assertTrue(Host.await(() -> rows(page, R.id.detail_list).size() == 20, 5000));
        assertEquals(date(day(-1)), text(page, R.id.tv_fromDate));
    }

    /** The trading screen left before its history comes: the answer finds no screen to fill. */
    @Test
    public void historyAnsweredAfterTheScreenIsLeft() {
        // Holds back the history answer 500 ms so it arrives after sign-out has left the screen.
        StandIn.delayNext("/ajaxhandler/inter.ashx", 500);
        Fragment history = fragment(SignedIn.trading(main), HistoryFragment.class);
        SignedIn.out();
        Host.await(() -> false, 1000);
        // The wait lets the late answer arrive; the fragment is no longer added by then.
        assertFalse(history.isAdded());
    }
}
