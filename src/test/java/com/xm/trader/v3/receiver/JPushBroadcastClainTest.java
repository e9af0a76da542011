/*
 * Follows a trade push from subscription to the opened message list. After AnalystsTab.subscriber
 * subscribes to the analyst, the test sends the broadcast the push SDK delivers, carrying that
 * analyst's newest message from StandIn as its extra. It then checks that exactly one notification
 * was posted and what its content intent would open. That saved intent starts SubMsgActivity,
 * which must load the analyst's messages and list the pushed message's time first. The tall screen
 * qualifier gives the list room to lay out more rows as views.
 */
package com.xm.trader.v3.receiver;

import static com.xm.trader.v3.ui.fragment.documentary.AnalystsTab.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.PushState;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.R;
import com.xm.trader.v3.ui.activity.documentary.SubMsgActivity;
import com.xm.trader.v3.ui.fragment.documentary.AnalystsTab;

import localserver.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A trade notification, pushed for a subscribed analyst, opens his messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class JPushBroadcastClainTest {

    @Test
    public void receiveATradeNotificationAndOpenIt() {
        AnalystsTab.subscriber("原油老李");
        // the push service sends the analyst's newest trade message to the devices with his tag
        assertTrue(PushState.tags().contains("30002") && !PushState.stopped());
        String message = StandIn.newestMessage(30002);
        // setPackage makes the broadcast explicit to this app, so its own receiver gets it.
        Host.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(Host.app().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, message));
        // Lets the receiver run before the notification manager is read.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("您接收到一条订阅的消息", shown.get(0).tickerText.toString());
        // The saved intent of the PendingIntent shows what a tap would open, without performing
        // the tap.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SubMsgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("30002", open.getStringExtra("BeSubscriberId"));

        SubMsgActivity messages = Host.start(SubMsgActivity.class, open);
        // Waits until rows arrive from the server; the first row's time must then equal the pushed
        // message's time field.
        assertTrue(Host.await(() -> !texts(messages.findViewById(R.id.rv_rerecyclerview), R.id.tv_time).isEmpty(), 10000));
        assertEquals("原油老李(操盘手)", ((TextView) messages.findViewById(R.id.analysts_name)).getText().toString());
        assertEquals(StandIn.para(message, "time"), texts(messages.findViewById(R.id.rv_rerecyclerview), R.id.tv_time).get(0));
    }
}
