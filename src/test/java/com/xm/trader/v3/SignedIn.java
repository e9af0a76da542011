package com.xm.trader.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;
import com.xm.trader.v3.ui.activity.SplashActivity;
import com.xm.trader.v3.ui.activity.user.TradingActivity;
import com.xm.trader.v3.ui.activity.user.tradsession.MarketSession;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Md5Util;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The demo user signed in by the launcher, for the trading tests: its main screen, trading screen and orders. */
public class SignedIn {

    /** The main screen after the launcher's auto-login, once its trade session and market session are open. */
    public static MainActivity main() {
        Host.server();
        Host.grantStartPermissions();
        CommonUtils.putBoolean(App.context, "isLogin", true);
        App.setProp("username", "13800000000");
        App.setProp("password", Md5Util.MD5Encode("123456"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.await(splash::isFinishing, 10000));
        MainActivity main = (MainActivity) Host.startNext();
        assertTrue(Host.await(() -> TradSessionManager.getInstance().getUserInfo() != null
                && App.getInstance().getMarketSession().getState() == MarketSession.State.OPENED, 10000));
        return main;
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen the app asked for (one that binds no service), to be closed by out(). */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Starts a screen (one that binds no service) with an intent, to be closed by out(). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Closes the screens started here, then the market and trade sessions, as the main screen does when it
     * goes: no price or trade callback of this test reaches the next one.
     */
    public static void out() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        App.getInstance().getMarketSession().close();
        TradSessionManager.getInstance().close();
    }

    /** The trading screen, opened by the user tab's 模拟交易 entry. */
    public static TradingActivity trading(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.tab_user)).setChecked(true);
        Host.await(() -> main.findViewById(R.id.rl_simulate_transaction) != null, 2000);
        main.findViewById(R.id.rl_simulate_transaction).performClick();
        return startNext(TradingActivity.class);
    }

    /** A market order, placed as the order screens do; waits until the account shows it. */
    public static void market(String code, boolean buy, double lots) {
        assertTrue(order(code, buy, lots, 1, null, true));
    }

    /** A limit order (stop null) or stop order, placed as the order screens do; false when refused. */
    public static boolean pending(String code, boolean buy, double lots, double price, Double stop) {
        return order(code, buy, lots, price, stop, false);
    }

    private static boolean order(String code, boolean buy, double lots, double price, Double stop, boolean market) {
        TradSessionManager.InvokeResult<?>[] result = {null};
        TradSessionManager.InvokeCallback<Void> callback = r -> result[0] = r;
        TradSessionManager trade = TradSessionManager.getInstance();
        Object before = trade.getUserInfo().positions;
        assertTrue(market ? trade.invokeAddOrder(code, buy, lots, price, callback)
                : trade.invokeAddOrder(code, buy, lots, price, stop, callback));
        assertTrue(Host.await(() -> result[0] != null
                && (!result[0].succeeded || trade.getUserInfo().positions != before), 10000));
        return result[0].succeeded;
    }

    /** The lots held in a product, negative when sold. */
    public static double held(String code) {
        for (TradPositionInfo p : TradSessionManager.getInstance().getUserInfo().positions) {
            if (p.productCode.equals(code)) {
                return p.isBuy ? p.number : -p.number;
            }
        }
        return 0;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The latest dialog once one showing the view shows it, or null. */
    public static Dialog dialogWith(int id) {
        Dialog[] found = {null};
        Host.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
            return found[0] != null;
        }, 10000);
        return found[0];
    }
}
