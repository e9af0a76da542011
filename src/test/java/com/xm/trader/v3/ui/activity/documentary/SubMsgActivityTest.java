package com.xm.trader.v3.ui.activity.documentary;

import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.all;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.list;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.ReadSubMsgDao;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.ui.activity.adddeal.AddDealActivity;
import com.xm.trader.v3.ui.fragment.documentary.AnalystsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

/** My subscriptions with unread counts, and an analyst's trade messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class SubMsgActivityTest {

    /** The "我的订阅" page of the tab, once it lists the subscriptions. */
    private static View mySubscriptions(MainActivity main) {
        main.findViewById(R.id.rb_my_subscription).performClick();
        assertTrue(Host.await(() -> !texts(list(main), R.id.tv_username).isEmpty(), 10000));
        return list(main);
    }

    private static int unread(View subscriptions) {
        String bubble = texts(subscriptions, R.id.tv_push_msg_count).get(0);
        return bubble.isEmpty() ? 0 : Integer.parseInt(bubble);
    }

    /** The subscription's row: name, days left and unread messages. */
    @Test
    public void mySubscriptionsWithUnreadCounts() {
        View subscriptions = mySubscriptions(AnalystsTab.subscriber("原油老李"));
        assertEquals(Arrays.asList("原油老李"), texts(subscriptions, R.id.tv_username));
        assertEquals(Arrays.asList("30天后到期"), texts(subscriptions, R.id.tv_diffDate));
        assertTrue(unread(subscriptions) > 0);
    }

    /** The bubble opens the analyst's trade messages; "跟单" on a deal opens an order for its product. */
    @Test
    public void readTradeMessagesAndFollowADeal() {
        MainActivity main = AnalystsTab.subscriber("原油老李");
        all(mySubscriptions(main), R.id.tv_push_msg_count).get(0).performClick();
        SubMsgActivity messages = (SubMsgActivity) Host.startNext();
        View rows = messages.findViewById(R.id.rv_rerecyclerview);
        assertTrue(Host.await(() -> texts(rows, R.id.tv_trade_status).size() == 10, 10000));
        assertEquals("原油老李(操盘手)", ((TextView) messages.findViewById(R.id.analysts_name)).getText().toString());
        assertEquals("擅长:原油", ((TextView) messages.findViewById(R.id.tv_goodat)).getText().toString());
        assertTrue(new HashSet<>(Arrays.asList("成交", "撤销", "委托")).containsAll(texts(rows, R.id.tv_trade_status)));
        assertEquals(new HashSet<>(Arrays.asList("USOIL")), new HashSet<>(texts(rows, R.id.tv_tradeMerpId)));

        // the first tap on 交易理由 shows the remark
        View remark = AnalystsTab.row(all(rows, R.id.tv_remark_show).stream().filter(View::isShown).findFirst().get());
        Host.tap(remark.findViewById(R.id.tv_remark_show));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.tv_remark).getVisibility());

        int deal = texts(rows, R.id.tv_trade_status).indexOf("成交");
        all(rows, R.id.rb_documentary).get(deal).performClick();
        Intent follow = shadowOf(messages).getNextStartedActivity();
        assertEquals(AddDealActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("USOIL", ((MarketBean) follow.getSerializableExtra(Constant.MARKER)).getMpcode());
    }

    /** On a phone's screen: scrolled through, each row shows its own order's ID, or none when it names none; a pull starts again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrolledMessagesShowTheirOwnOrders() {
        all(mySubscriptions(AnalystsTab.subscriber("原油老李")), R.id.tv_push_msg_count).get(0).performClick();
        View rows = ((SubMsgActivity) Host.startNext()).findViewById(R.id.rv_rerecyclerview);
        assertTrue(Host.await(() -> !texts(rows, R.id.tv_trade_status).isEmpty(), 10000));
        for (int step = 0; step < 20; step++) {
            for (View reason : all(rows, R.id.tv_remark_show)) {
                String id = ((TextView) AnalystsTab.row(reason).findViewById(R.id.tv_trade_id)).getText().toString();
                assertEquals(id, reason.getVisibility() == View.VISIBLE, id.startsWith("ID:"));
            }
            ((PullLoadMoreRecyclerView) rows).getRecyclerView().scrollBy(0, 100);
            ShadowLooper.idleMainLooper();
        }

        // scrolled to its end the list has brought page 1; a pull then brings page 0 alone
        RecyclerView list = ((PullLoadMoreRecyclerView) rows).getRecyclerView();
        list.scrollBy(0, 100000);
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 20, 10000));
        list.scrollBy(0, -100000);
        AnalystsTab.pull(rows);
        // its answer leaves 10 rows (30 were it appended)
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() % 20 != 0, 10000));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** Reading the messages moves the read time on: the count falls to the messages of the last three days. */
    @Test
    public void unreadCountsFallAfterReading() {
        AnalystsTab.subscriber("原油老李");
        // last read ten days ago
        ReadSubMsgDao.updateDate("30002", "" + (System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
        MainActivity main = AnalystsTab.open(AnalystsTab.account());
        View subscriptions = mySubscriptions(main);
        int before = unread(subscriptions);
        all(subscriptions, R.id.tv_push_msg_count).get(0).performClick();
        Host.startNext();

        int after = unread(mySubscriptions(AnalystsTab.open(AnalystsTab.account())));
        assertTrue(before + " then " + after, after < before);
    }
}
