/*
 * Tests turning trade-message push off and on, for one analyst and for all, judged through
 * PushState's tags and stopped flag. pushSettings reaches the push settings from the user tab,
 * draining the main looper after each click so the tab switch and the screen start happen before
 * Host.startNext reads the next activity. The one-analyst test toggles from both the analyst page
 * and the settings list. It also checks that, on the next start, a subscription whose push is off
 * gets an empty unread bubble.
 */
package com.xm.trader.v3.ui.activity.user;

import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.all;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.list;
import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.PushState;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.ui.fragment.documentary.AnalystsTab;
import com.xm.trader.v3.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Trade-message push for one analyst, and for all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class SubMsgHintActivityTest {

    /** The push settings, from the user tab. */
    private static SubMsgHintActivity pushSettings(MainActivity main) {
        main.findViewById(R.id.tab_user).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.msg_inform).performClick();
        ShadowLooper.idleMainLooper();
        return (SubMsgHintActivity) Host.startNext();
    }

    private static String dialogMessage() {
        // The message of the latest AlertDialog, where each toggle reports the state it set.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The analyst page's push row turns his messages off and on; so does his row in the push settings. */
    @Test
    public void pushForOneAnalyst() {
        MainActivity main = AnalystsTab.subscriber("外汇小陈");
        // Subscribing leaves push on, so the tag is present before anything is toggled.
        assertTrue(PushState.tags().contains("30003"));
        AnalystsActivity page = AnalystsTab.page(main, "外汇小陈");
        TextView hint = (TextView) page.findViewById(R.id.ll_hint_msg_text);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_hint_msg).getVisibility());
        assertEquals("关闭推送", hint.getText().toString());

        // Turning push off changes the row to 开启推送 and removes the tag.
        page.findViewById(R.id.ll_hint_msg).performClick();
        assertEquals("交易动态信息提示已关闭", dialogMessage());
        assertEquals("开启推送", hint.getText().toString());
        assertFalse(PushState.tags().contains("30003"));
        // with another subscription's push on, the next start asks unread counts for that one only
        AnalystsTab.subscribe(AnalystsTab.page(main, "原油老李"), 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity next = AnalystsTab.open(AnalystsTab.account());
        next.findViewById(R.id.rb_my_subscription).performClick();
        // Both subscriptions are listed, 原油老李 first.
        assertTrue(Host.await(() -> texts(list(next), R.id.tv_username).equals(Arrays.asList("原油老李", "外汇小陈")), 10000));
        // The bubble of the subscription whose push is off stays empty.
        assertEquals("", texts(list(next), R.id.tv_push_msg_count).get(1));

        // A second tap on the same row turns push back on.
        page.findViewById(R.id.ll_hint_msg).performClick();
        assertEquals("交易动态信息提示已打开", dialogMessage());
        assertTrue(PushState.tags().contains("30003"));

        SubMsgHintActivity settings = pushSettings(main);
        View rows = settings.findViewById(R.id.rv_rerecyclerview);
        // Names and toggles are read in row order, so the analyst's index among the names picks
        // his toggle.
        View toggle = all(rows, R.id.single_togglebutton).get(texts(rows, R.id.analyst_name).indexOf("外汇小陈"));
        toggle.performClick();
        assertFalse(PushState.tags().contains("30003"));
        toggle.performClick();
        assertTrue(PushState.tags().contains("30003"));
    }

    /** The master switch stops and resumes all push, hiding and showing the analysts' list. */
    @Test
    public void pushForAll() {
        // Starts with the master switch on, so the first click turns all push off.
        App.allTogglebutton = true;
        SubMsgHintActivity settings = pushSettings(AnalystsTab.subscriber("外汇小陈"));
        View list = settings.findViewById(R.id.rv_rerecyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        settings.findViewById(R.id.all_togglebutton).performClick();
        assertTrue(PushState.stopped());
        assertEquals(View.GONE, list.getVisibility());
        // Read with a default of true, a false here can only come from a stored value.
        assertFalse(CommonUtils.getBoolean(settings, "allTogglebutton", true));
        settings.findViewById(R.id.all_togglebutton).performClick();
        assertFalse(PushState.stopped());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
