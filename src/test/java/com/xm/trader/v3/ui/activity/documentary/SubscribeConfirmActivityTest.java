package com.xm.trader.v3.ui.activity.documentary;

import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.list;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.ui.fragment.documentary.AnalystsTab;

import localserver.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Subscribing to an analyst or renewing, in coin, and the service agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class SubscribeConfirmActivityTest {

    /** With coin (which only a test can grant), two months, then a month more. */
    @Test
    public void subscribeAndRenew() {
        String phone = StandIn.newAccount();
        // 100 coin covers the two months and the extra one at 20 each, leaving 40.
        StandIn.grant(phone, 100);
        MainActivity main = AnalystsTab.open(phone);
        AnalystsActivity page = AnalystsTab.page(main, "原油老李");
        // Before any subscription the button reads 我要订阅; a page opened after subscribing reads
        // 我要续费.
        assertEquals("我要订阅", ((TextView) page.findViewById(R.id.tv_continuous_sub)).getText().toString());

        AlertDialog done = AnalystsTab.subscribe(page, 2);
        assertEquals("默认交易动态信息为打开状态,可在操盘手主页里进行更改。", AnalystsTab.message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The subscription must be recorded in App.mSubscribeId as well as charged.
        assertTrue(App.mSubscribeId.contains("20002"));
        // Two months at 20 each: 100 - 40 = 60.
        assertEquals(60, StandIn.coin(phone), 0.001);

        main.findViewById(R.id.rb_my_subscription).performClick();
        // Waits for the list to reload; two months show as 60 days left.
        assertTrue(Host.await(() -> texts(list(main), R.id.tv_diffDate).equals(java.util.Arrays.asList("60天后到期")), 10000));

        // A freshly opened main screen, so the page reads the subscription state after the first
        // purchase.
        MainActivity next = AnalystsTab.open(phone);
        AnalystsActivity again = AnalystsTab.page(next, "原油老李");
        assertEquals("我要续费", ((TextView) again.findViewById(R.id.tv_continuous_sub)).getText().toString());
        AnalystsTab.subscribe(again, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One more month at 20: 60 - 20 = 40, and the days left grow from 60 to 90.
        assertEquals(40, StandIn.coin(phone), 0.001);
        next.findViewById(R.id.rb_my_subscription).performClick();
        assertTrue(Host.await(() -> texts(list(next), R.id.tv_diffDate).equals(java.util.Arrays.asList("90天后到期")), 10000));
    }

    /** Every account starts without coin: the billing side refuses, and nothing is subscribed. */
    @Test
    public void aShortBalanceIsRefused() {
        String phone = StandIn.newAccount();
        // Opens the confirmation screen directly instead of through AnalystsTab.subscribe, so each
        // of its steps can be checked.
        AnalystsTab.page(AnalystsTab.open(phone), "金手指").findViewById(R.id.ll_continuous_sub).performClick();
        SubscribeConfirmActivity confirm = (SubscribeConfirmActivity) Host.startNext();
        // With the agreement box unchecked, the ensure button only asks for agreement in a
        // snackbar.
        Host.tap(confirm.findViewById(R.id.btn_ensure));
        // The snackbar is searched for in the window's decor view rather than the content view.
        assertTrue(AnalystsTab.texts(confirm.getWindow().getDecorView(), R.id.snackbar_text).contains("请确认同意协议"));

        ((CheckBox) confirm.findViewById(R.id.isAgreeCB)).setChecked(true);
        Host.tap(confirm.findViewById(R.id.btn_ensure));
        // The refusal comes with the server's answer, so the test waits for the dialog to appear.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("订阅失败,余额不足！", AnalystsTab.message(refused));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Dismissing the refusal leaves the confirmation screen open for another try.
        assertFalse(confirm.isFinishing());
        assertFalse(App.mSubscribeId.contains("20001"));
        assertEquals(0, StandIn.coin(phone), 0.001);

        // an answer that fails takes the waiting dialog away too
        StandIn.failNext("/ajax/datahandler.ashx");
        Host.tap(confirm.findViewById(R.id.btn_ensure));
        // The waiting dialog is a fragment found by its tag; null means it has been removed.
        assertTrue(Host.await(() -> confirm.getSupportFragmentManager().findFragmentByTag("正在为您订阅...") == null, 10000));
    }

    /** The agreement from the confirmation screen's link. */
    @Test
    public void readTheAgreement() {
        MainActivity main = AnalystsTab.open(StandIn.newAccount());
        AnalystsTab.page(main, "金手指").findViewById(R.id.ll_continuous_sub).performClick();
        SubscribeConfirmActivity confirm = (SubscribeConfirmActivity) Host.startNext();
        confirm.findViewById(R.id.btn_Protocol).performClick();
        ProtocolActivity protocol = (ProtocolActivity) Host.startNext();
        TextView text = (TextView) protocol.findViewById(R.id.tv_protocol_content);
        // The agreement text arrives after the screen opens, so the test waits for it and compares
        // only its start.
        assertTrue(Host.await(() -> text.getText().toString().startsWith("订阅服务协议\n1. 订阅以呼啸币支付"), 10000));
    }
}
