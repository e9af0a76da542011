/*
 * Places orders from the order screen for a signed-in account, with one test per order tab plus
 * tests for product choice and refusals. setUp signs in and opens the main screen. deal opens the
 * order screen for a named product, waits for its quote and selects a tab: 0 market, 1 pending, 2
 * stop and 3 lightning, as the tests use them. Each order test fills that tab's fields, taps buy
 * or sell, reads the confirm dialog, confirms it and waits for the held lots or the last order to
 * change. tearDown signs out and restores the default locale a test may have changed.
 */
package com.xm.trader.v3.ui.activity.adddeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.SignedIn;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddDealActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        main = SignedIn.main();
    }

    @After
    public void tearDown() {
        SignedIn.out();
        Locale.setDefault(locale);
    }

    /**
     * JUnit creates a new instance for each test and this initializer runs before setUp, so the
     * field holds the locale in force before the test body changes it.
     */
    private final Locale locale = Locale.getDefault();

    /** The order screen as the product detail's buy button opens it, once the product's quote shows. */
    private AddDealActivity deal(String mpname, int tab) {
        Intent intent = new Intent(main, AddDealActivity.class);
        Bundle bundle = new Bundle();
        // The product is passed as a serialized market bean under Constant.MARKER, looked up by
        // its displayed name.
        bundle.putSerializable(Constant.MARKER, App.searchMarketBean(mpname));
        intent.putExtras(bundle);
        AddDealActivity deal = SignedIn.open(AddDealActivity.class, intent);
        // Both prices show -- until the first quote arrives, and the tests derive expected values
        // from them, so they must wait for it.
        assertTrue(Host.await(() -> !"--".equals(SignedIn.text(deal.getWindow().getDecorView(), R.id.tv_deal_price))
                && !"--".equals(SignedIn.text(deal.getWindow().getDecorView(), R.id.tv_buy_price01)), 10000));
        ((ViewPager) deal.findViewById(R.id.trade_viewPager)).setCurrentItem(tab);
        return deal;
    }

    private static String shown(AddDealActivity deal, int id) {
        return SignedIn.text(deal.getWindow().getDecorView(), id);
    }

    private static void type(AddDealActivity deal, int id, String text) {
        ((EditText) deal.findViewById(id)).setText(text);
    }

    private static double latest(AddDealActivity deal) {
        return Double.parseDouble(shown(deal, R.id.tv_deal_price));
    }

    /** Confirms the order dialog shown; returns the message of the result. */
    private static String confirm(Dialog dialog) {
        dialog.findViewById(R.id.dia_ensure).performClick();
        // The result appears in a second dialog holding msg_text, which is looked up after the
        // tap.
        return SignedIn.text(SignedIn.dialogWith(R.id.msg_text).getWindow().getDecorView(), R.id.msg_text);
    }

    private static TradOrderInfo lastOrder() {
        List<TradOrderInfo> orders = TradSessionManager.getInstance().getUserInfo().orders;
        // Returns null for an account without orders, so a test can compare against the state
        // before its order.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** A market buy of 2 lots at most 1.00 over the latest price. */
    @Test
    public void placeAMarketOrder() {
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        AddDealActivity deal = deal("现货黄金", 0);
        double held = SignedIn.held("XAUUSD");
        type(deal, R.id.edit_price, "1.00");
        type(deal, R.id.edit_num, "2");
        double latest = latest(deal);
        deal.findViewById(R.id.tv_buy).performClick();

        Dialog dialog = SignedIn.dialogWith(R.id.dia_type);
        View confirm = dialog.getWindow().getDecorView();
        assertEquals("买入", SignedIn.text(confirm, R.id.dia_type));
        assertEquals("XAUUSD", SignedIn.text(confirm, R.id.dia_code));
        // The dialog price is expected with a dot even under the German default, e.g. a latest
        // price of 1234.56 plus the 1.00 offset gives 1235.56.
        assertEquals(String.format(Locale.US, "%.2f", latest + 1.00), SignedIn.text(confirm, R.id.dia_price));
        assertEquals("2", SignedIn.text(confirm, R.id.dia_number));
        assertEquals("下单成功", confirm(dialog));
        // Holdings update after the order completes, so the test waits for the held lots to rise
        // by exactly the 2 bought.
        assertTrue(Host.await(() -> SignedIn.held("XAUUSD") == held + 2, 5000));
    }

    /** A pending buy of 3 lots at half the latest price waits in the account's orders. */
    @Test
    public void placeAPendingOrder() {
        AddDealActivity deal = deal("欧元美元", 1);
        // Half the latest price keeps the buy below the market so it waits, e.g. 1.08000 gives
        // 0.54000, formatted with the default locale to match the dialog text.
        String price = String.format("%.5f", latest(deal) / 2);
        type(deal, R.id.edit_priceG, price);
        type(deal, R.id.edit_numG, "3");
        deal.findViewById(R.id.tv_buy).performClick();

        Dialog dialog = SignedIn.dialogWith(R.id.dia_type);
        assertEquals(price, SignedIn.text(dialog.getWindow().getDecorView(), R.id.dia_price));
        assertEquals("下单成功", confirm(dialog));
        assertTrue(Host.await(() -> lastOrder() != null && String.format("%.5f", lastOrder().price).equals(price), 5000));
        assertEquals("EURUSD", lastOrder().productCode);
        assertEquals(3, lastOrder().number, 0);
        // adverse is 0 for this pending order and 1 for the stop order in the next test.
        assertEquals(0, lastOrder().adverse);
    }

    /** A stop buy, its level typed 5% over the latest price, waits for the price to rise to it. */
    @Test
    public void placeAStopOrder() {
        AddDealActivity deal = deal("现货白银", 2);
        // The level is five percent over the latest price, e.g. 24.000 gives 25.200, and it is
        // typed into both the price field and the check field.
        String level = String.format("%.3f", latest(deal) * 1.05);
        type(deal, R.id.edit_priceZ, level);
        type(deal, R.id.edit_checkZprice, level);
        type(deal, R.id.edit_numZ, "1");
        deal.findViewById(R.id.tv_buy).performClick();

        Dialog dialog = SignedIn.dialogWith(R.id.dia_type);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rel_zhisun).getVisibility());
        assertEquals(level, SignedIn.text(dialog.getWindow().getDecorView(), R.id.dia_zhisunprice));
        assertEquals("下单成功", confirm(dialog));
        // The stop level is stored in the order's loss field, so that field is what the wait
        // compares.
        assertTrue(Host.await(() -> lastOrder() != null && String.format("%.3f", lastOrder().loss).equals(level), 5000));
        assertEquals("XAGUSD", lastOrder().productCode);
        assertEquals(1, lastOrder().adverse);
    }

    /** A lightning sell two ticks under the best bid deals at once. */
    @Test
    public void placeALightningOrder() {
        AddDealActivity deal = deal("美原油", 3);
        double held = SignedIn.held("USOIL");
        // Tapping the name opens a popup list of pricing rules, and clicking item 2 makes the
        // label read two ticks over.
        deal.findViewById(R.id.tv_name).performClick();
        ListView rules = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        rules.performItemClick(null, 2, 2);
        assertEquals("超价2档", shown(deal, R.id.tv_name));
        type(deal, R.id.edit_numS, "1");
        String bid = shown(deal, R.id.tv_buy_price01);
        deal.findViewById(R.id.tv_sell).performClick();

        Dialog dialog = SignedIn.dialogWith(R.id.dia_type);
        assertEquals("卖出", SignedIn.text(dialog.getWindow().getDecorView(), R.id.dia_type));
        // The sell price is the best bid less two ticks of 0.01, e.g. 78.50 gives 78.48.
        assertEquals(String.format("%.2f", Double.parseDouble(bid) - 0.02), SignedIn.text(dialog.getWindow().getDecorView(), R.id.dia_price));
        assertEquals("下单成功", confirm(dialog));
        assertTrue(Host.await(() -> SignedIn.held("USOIL") == held - 1, 5000));
    }

    /** The product is changed by searching for it on the product screen. */
    @Test
    public void chooseTheProduct() {
        AddDealActivity deal = deal("现货黄金", 0);
        deal.findViewById(R.id.deal_choice).performClick();
        ShadowActivity.IntentForResult choice = shadowOf(deal).getNextStartedActivityForResult();
        CommodityActivity commodity = SignedIn.open(CommodityActivity.class, choice.intent);
        ((EditText) commodity.findViewById(R.id.et_search)).setText("白银");
        ListView found = commodity.findViewById(R.id.lv_trad_search);
        // Under Robolectric a ListView creates its rows only when it is measured and laid out, so
        // a 480 by 800 layout is forced before the rows are counted.
        found.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 480, 800);
        assertEquals(1, found.getChildCount());
        assertEquals("(XAGUSD)", SignedIn.text(found.getChildAt(0), R.id.tv_mpCode));
        found.getChildAt(0).findViewById(R.id.search_item).performClick();
        assertTrue(commodity.isFinishing());

        // Robolectric does not deliver the result by itself, so the product screen's result code
        // and intent are handed to the order screen here.
        shadowOf(deal).receiveResult(choice.intent, shadowOf(commodity).getResultCode(), shadowOf(commodity).getResultIntent());
        assertEquals("现货白银(XAGUSD)", shown(deal, R.id.tv_mpNameAndCode));
        assertEquals("XAGUSD", deal.getMarketBean().getMpcode());
        // The new product's price shows three decimals once its quote arrives.
        assertTrue(Host.await(() -> shown(deal, R.id.tv_deal_price).matches("\\d+\\.\\d{3}"), 10000));
    }

    /** A stop level on the wrong side of the price is refused: points mode sells at one tick under the ask, over the bid. */
    @Test
    public void aStopLevelOnTheWrongSideIsRefused() {
        AddDealActivity deal = deal("现货黄金", 2);
        TradOrderInfo before = lastOrder();
        deal.findViewById(R.id.all_togglebutton).performClick(); // one tap from the default setting
        assertEquals("0.01", shown(deal, R.id.edit_checkZ));
        double latest = latest(deal);
        deal.findViewById(R.id.tv_sell).performClick();

        Dialog dialog = SignedIn.dialogWith(R.id.dia_type);
        // In points mode the sell stop level is the latest price less the 0.01 offset, e.g.
        // 1800.00 gives 1799.99, which the dialog shows before the refusal.
        assertEquals(String.format("%.2f", latest - 0.01), SignedIn.text(dialog.getWindow().getDecorView(), R.id.dia_zhisunprice));
        assertEquals("卖出止损价须低于现价", confirm(dialog));
        // An unchanged last order shows that the refused stop was never placed.
        assertEquals(before, lastOrder());
    }

    /** An offset or a lot count that is missing or not over 0 stops the order before it is sent. */
    @Test
    public void missingOrZeroInputsAreRefused() {
        AddDealActivity deal = deal("现货黄金", 0);
        type(deal, R.id.edit_price, "");
        deal.findViewById(R.id.tv_buy).performClick();
        // An empty offset is caught before any dialog opens.
        assertTrue(ShadowToast.showedCustomToast("请输入追价", R.id.tv_toast_msg));
        ShadowLooper.idleMainLooper(); // the next click counts once this one is done

        type(deal, R.id.edit_price, "1.00");
        type(deal, R.id.edit_num, "0");
        deal.findViewById(R.id.tv_buy).performClick();

        // A lot count of 0 passes the first check and opens the dialog; it is refused only when
        // the order is confirmed.
        SignedIn.dialogWith(R.id.dia_type).findViewById(R.id.dia_ensure).performClick();
        assertTrue(ShadowToast.showedCustomToast("交易手数必须大于0", R.id.tv_toast_msg));
    }
}
