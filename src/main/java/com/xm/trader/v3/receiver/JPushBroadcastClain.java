/*
 * Turns each JPush "notification received" broadcast into a custom notification built from the
 * JSON extra, and opens SubMsgActivity when it is tapped. onReceive stores the Context,
 * buildNotificationViews parses the payload into a RemoteViews layout and records the subscriber
 * id, and showInspectorRecordNotification posts it. The subscriber id is passed between steps
 * through a field, so the layout must be built before the PendingIntent is created.
 */
package com.xm.trader.v3.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.xm.trader.v3.R;
import com.xm.trader.v3.model.bean.SubMsgType1Bean;
import com.xm.trader.v3.model.bean.SubMsgType2Bean;
import com.xm.trader.v3.model.bean.common.SubMsgFromJPush;
import com.xm.trader.v3.ui.activity.documentary.SubMsgActivity;
import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.LogUtils;

/**
 * desc : 监听极光推送事件的广播类
 */
public class JPushBroadcastClain extends BroadcastReceiver {

    /**
     * Set at the start of every onReceive and used by all three helper methods.
     */
    private Context context;
    /**
     * Written by buildNotificationViews and read by getDefalutIntent as the "BeSubscriberId"
     * extra.
     */
    private String BeSubscriberId;
    private SubMsgType1Bean type1Bean;
    private SubMsgType2Bean type2Bean;
    private static final String TAG = "JPushBroadcastClain";

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
          消息处理在此方法的快速执行结束前完成
          所有已注册的BroadcastReceiver的 onReceive()方法都运行在主线程, 因此执行起来无法做太多的事情。
          如果onReceiver在10秒内不能结束就会出现ANR, 所以做稍微复杂的操作时就不要放在该方法中, 可以另起后台进程,千万不要进行异步操作,
          一旦该函数返回, 该BroadcastReceiver则变成不活跃状态,就可能会过早地结束, 可使用其他组件，来完成一些操作
         */
        this.context = context;
        // Every other action is ignored.
        if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
            try {
                Bundle bundle = intent.getExtras();
                String jsonString = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // The argument is evaluated first, so BeSubscriberId is set before the
                // PendingIntent is built.
                showInspectorRecordNotification(buildNotificationViews(jsonString));
            } catch (Exception e) {
                // Any parse or layout failure is caught here, and then no notification is posted.
                e.printStackTrace();
            }

        }
    }

    private RemoteViews buildNotificationViews(String jsonString) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_custom_notification);
        SubMsgFromJPush subMsgFromJPush = new Gson().fromJson(jsonString, SubMsgFromJPush.class);
        String para = subMsgFromJPush.getPara();
        String tradeStatus = "";
        // Substring checks run in order and the first match wins. For example, a cmd containing
        // "del_order" gives "撤销". If no check matches, the status text is empty.
        if (subMsgFromJPush.getCmd().contains("add_orderhe")) {
            // 成交
            tradeStatus = "成交";
        } else if (subMsgFromJPush.getCmd().contains("del_order")) {
            // 撤销
            tradeStatus = "撤销";
        } else if (subMsgFromJPush.getCmd().contains("add_doh")) {
            // 委托
            tradeStatus = "委托";
        }
        remoteViews.setTextViewText(R.id.tv_trade_status, tradeStatus);
        // Only "成交" gets the red triangle. Every other status, including an empty one, gets the
        // blue one.
        remoteViews.setImageViewBitmap(R.id.tv_trade_status_img, BitmapFactory.decodeResource(context.getResources(), tradeStatus.equals("成交") ? R.mipmap.ic_triangle_status_red : R.mipmap.ic_triangle_status_blue));
        // A para containing "remark" is parsed as the type-2 bean, which also fills the product
        // name and order id. Any other para uses the type-1 bean.
        if (para.contains("remark")) {
            type2Bean = new Gson().fromJson(para, SubMsgType2Bean.class);
            // The product name arrives Base64-encoded. It is decoded with the platform default
            // charset and trimmed.
            remoteViews.setTextViewText(R.id.tv_trade_name, new String(Base64.decode(type2Bean.getPname().getBytes(), Base64.DEFAULT)).trim());
            // Concatenating with "" turns the user value into a String.
            BeSubscriberId = type2Bean.getUser() + "";
            LogUtils.e(TAG, "BeSubscriberId" + BeSubscriberId);
            remoteViews.setTextViewText(R.id.tv_time, type2Bean.getTime());
            remoteViews.setTextViewText(R.id.tv_trade_id, type2Bean.getOrderid());

            // 交易类型，买卖;
            if (!(type2Bean.getIsbuy() == 1)) {
                remoteViews.setTextViewText(R.id.tv_tradeType, "卖");
                remoteViews.setInt(R.id.tv_tradeType, "setBackgroundColor", Color.GREEN);
            } else {
                remoteViews.setTextViewText(R.id.tv_tradeType, "买");
                remoteViews.setInt(R.id.tv_tradeType, "setBackgroundColor", Color.RED);
            }
            remoteViews.setTextViewText(R.id.tv_tradeMerpId, type2Bean.getMmcode());
            // Two leading spaces separate the quantity from the preceding view.
            remoteViews.setTextViewText(R.id.trade_num, "  " + type2Bean.getNumber());
            remoteViews.setTextViewText(R.id.tv_trade_price_value, type2Bean.getPrice());
        } else {
            // The type-1 path never sets tv_trade_name or tv_trade_id, so those views keep
            // whatever the layout defines.
            type1Bean = new Gson().fromJson(para, SubMsgType1Bean.class);
            BeSubscriberId = type1Bean.getUser() + "";
            LogUtils.e(TAG, "BeSubscriberId" + BeSubscriberId);
            remoteViews.setTextViewText(R.id.tv_time, type1Bean.getTime());
            if (!(type1Bean.getIsbuy() == 1)) {
                remoteViews.setTextViewText(R.id.tv_tradeType, "卖");
                remoteViews.setInt(R.id.tv_tradeType, "setBackgroundColor", Color.GREEN);
            } else {
                remoteViews.setTextViewText(R.id.tv_tradeType, "买");
                remoteViews.setInt(R.id.tv_tradeType, "setBackgroundColor", Color.RED);
            }
            remoteViews.setTextViewText(R.id.tv_tradeMerpId, type1Bean.getMmcode());
            remoteViews.setTextViewText(R.id.trade_num, "  " + type1Bean.getNumber());
            remoteViews.setTextViewText(R.id.tv_trade_price_value, type1Bean.getPrice());
        }
        remoteViews.setTextViewText(R.id.notification_title, "您的订阅列表有最新交易动态信息不容错过[点击查看]");
        // 把消息处理成remoteView进行展示
        return remoteViews;
    }

    /**
     * desc : 显示通知栏
     *
     * @param remoteViews : 要加载的自定义布局
     */
    private void showInspectorRecordNotification(RemoteViews remoteViews) {
        // Builds the notification with the custom layout as the expanded view.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        PendingIntent pendingIntent = getDefalutIntent(PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())// 通知生成的时间
                .setTicker("您接收到一条订阅的消息")// 在顶部状态栏中的提示信息
                .setDefaults(Notification.DEFAULT_ALL)
                // 设定的默认值
                .setOngoing(false)
                // ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSmallIcon(R.mipmap.huxiao);
        // 设置通知小ICON
        Notification notify = mBuilder.build();
        // Also setting the layout as the collapsed content view makes both states show the same
        // layout.
        notify.contentView = remoteViews;
        notify.contentIntent = pendingIntent;
        // Auto-cancel removes the notification once it is tapped.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // The current time in milliseconds, truncated to int, gives each notification a new id.
        // Earlier ones stay visible unless two arrive in the same millisecond.
        int notifyId = (int) System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyId, notify);
    }

    /**
     * 默认意图，点击通知后打开订阅消息页面
     */
    private PendingIntent getDefalutIntent(int flags) {
        LogUtils.e(TAG, "用户点击打开了通知");
        // The intent carries the push origin marker and the subscriber id recorded while building
        // the layout.
        Intent transferIntent = new Intent(context, SubMsgActivity.class)
                .putExtra("from", Constants.fromPush)
                .putExtra("BeSubscriberId", BeSubscriberId);
        // NEW_TASK is needed to start an activity from a receiver Context. CLEAR_TOP reuses an
        // existing SubMsgActivity instance in the task.
        transferIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A random request code from 0 to 999 keeps PendingIntents distinct. Because of this,
        // FLAG_UPDATE_CURRENT does not replace the extras of an earlier notification unless the
        // codes collide.
        return PendingIntent.getActivity(context, (int) (Math.random() * 1000), transferIntent, flags);
    }
}
