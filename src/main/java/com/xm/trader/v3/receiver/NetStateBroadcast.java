/*
 * Shows a "网络不可用" toast whenever a broadcast arrives and NetUtils reports NETWORK_NONE. Other
 * network states and the intent's contents are ignored.
 */
package com.xm.trader.v3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xm.trader.v3.util.MyToast;
import com.xm.trader.v3.util.NetUtils;

/**
 * 网络状态变化的本地广播, 没有网络时提示
 */
public class NetStateBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetUtils.getNetWorkState(context) == NetUtils.NETWORK_NONE) {
            MyToast.showToast(context, "网络不可用");
        }
    }
}
