package com.xm.trader.v3.ui.fragment.documentary;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.MasterPagerAdapter;
import com.xm.trader.v3.adapter.documentary.StrategyPagerAdapter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Reaching the analysts tab as a user does, and reading what its lists show. */
public class AnalystsTab {

    /** Logs in with the account (password 123456) and opens the main screen on the analysts tab. */
    public static MainActivity open(String phone) {
        Host.server();
        Host.grantStartPermissions();
        // statics of the app that a new process would start without
        App.mSubscribeId.clear();
        App.mSubscribeDataList.clear();
        App.UnReadListMap.clear();
        App.userInfoBean = null;
        MasterPagerAdapter.PAGES = 5;
        StrategyPagerAdapter.PAGES = 5;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.await(() -> login.isFinishing() && App.userInfoBean != null, 10000));
        MainActivity main = (MainActivity) Host.startNext();
        // a second on the first tab, whose live page loads a second after it opens (leaving it
        // sooner leaves that load to a page gone)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.tab_order).performClick();
        ShadowLooper.idleMainLooper();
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

    /** The list the analysts tab shows now: a ranking list, or the subscriptions list. */
    public static View list(Activity main) {
        View page = shown((ViewPager) main.findViewById(R.id.container));
        ViewPager inner = (ViewPager) page.findViewById(R.id.top_list_viewPager);
        return inner == null ? page : shown(inner);
    }
}
