package com.xm.trader.v3.ui.fragment.documentary;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.MasterPagerAdapter;
import com.xm.trader.v3.adapter.documentary.StrategyPagerAdapter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.ui.activity.LoginActivity;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.activity.documentary.SubscribeConfirmActivity;

import localserver.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Reaching the analysts tab as a user does, and reading what its lists show. */
public class AnalystsTab {

    private static String account;

    /** The account the tab was last opened with. */
    public static String account() {
        return account;
    }

    /** Logs in with the account (password 123456) and opens the main screen on the analysts tab. */
    public static MainActivity open(String phone) {
        account = phone;
        MainActivity main = Host.logIn(phone);
        main.findViewById(R.id.tab_order).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the page of the ranking's row with that name. */
    public static AnalystsActivity page(MainActivity main, String name) {
        assertTrue(Host.await(() -> texts(list(main), R.id.analyst_name).contains(name), 10000));
        AnalystsTab.row(all(list(main), R.id.analyst_name).get(texts(list(main), R.id.analyst_name).indexOf(name))).performClick();
        AnalystsActivity page = (AnalystsActivity) Host.startNext();
        assertTrue(Host.await(() -> name.equals(((TextView) page.findViewById(R.id.name)).getText().toString()), 10000));
        return page;
    }

    /** Subscribes for the months on the confirmation screen the analyst's page opens; returns the dialog shown. */
    public static AlertDialog subscribe(Activity page, int months) {
        page.findViewById(R.id.ll_continuous_sub).performClick();
        SubscribeConfirmActivity confirm = (SubscribeConfirmActivity) Host.startNext();
        for (int i = 1; i < months; i++) {
            confirm.findViewById(R.id.btn_add_month).performClick();
            ShadowLooper.idleMainLooper();
        }
        ((CheckBox) confirm.findViewById(R.id.isAgreeCB)).setChecked(true);
        Dialog before = ShadowDialog.getLatestDialog();
        Host.tap(confirm.findViewById(R.id.btn_ensure));
        assertTrue("no answer to subscribing; coin left " + StandIn.coin(account) + ", last dialog " + ShadowDialog.getLatestDialog(),
                Host.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A new account with coin, subscribed for a month to the analyst of that name, on the analysts tab. */
    public static MainActivity subscriber(String name) {
        String phone = StandIn.newAccount();
        StandIn.grant(phone, 100);
        MainActivity main = open(phone);
        subscribe(page(main, name), 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the subscriptions as the tab reloads them after the change
        assertTrue(Host.await(() -> !App.mSubscribeDataList.isEmpty(), 10000));
        return main;
    }

    /** The page a pager shows (or scrolls to). */
    public static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** A view and the views under it, in layout order. */
    public static List<View> views(View root) {
        List<View> found = new ArrayList<>();
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** The views with the id under a view, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        for (View v : views(root)) {
            if (v.getId() == id) {
                found.add(v);
            }
        }
        return found;
    }

    /** The row of a list that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the view under root that shows the text. */
    public static void click(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** The pull-to-refresh of a list page. */
    public static SwipeRefreshLayout swipe(View page) {
        for (View v : views(page)) {
            if (v instanceof SwipeRefreshLayout) {
                return (SwipeRefreshLayout) v;
            }
        }
        throw new AssertionError("no pull-to-refresh");
    }

    /** A finger pulls the list down from its top, well past the spinner's mark, and lets go. */
    public static void pull(View page) {
        SwipeRefreshLayout swipe = swipe(page);
        float d = swipe.getResources().getDisplayMetrics().density, x = swipe.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10 * d, 40 * d, 300 * d, 300 * d};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + i * 100, actions[i], x, ys[i], 0);
            swipe.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The list the analysts tab shows now: a ranking list, or the subscriptions list. */
    public static View list(Activity main) {
        View page = shown((ViewPager) main.findViewById(R.id.container));
        ViewPager inner = (ViewPager) page.findViewById(R.id.top_list_viewPager);
        return inner == null ? page : shown(inner);
    }
}
