package com.xm.trader.v3.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xm.trader.v3.global.App;

/**
 * Rebinds every row of an adapter on each "subscribelistchanged" broadcast, so the rows follow
 * changes to the subscriptions. It listens while the adapter's list is in a window: the adapters
 * that use it are never taken off their list, so leaving the window is what releases it.
 */
public class SubscribeListReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {

    private final RecyclerView.Adapter<?> adapter;
    private boolean registered;

    public SubscribeListReceiver(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.notifyDataSetChanged();
    }

    /** From the adapter's onAttachedToRecyclerView. */
    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(this);
        register();
    }

    /** From the adapter's onDetachedFromRecyclerView. */
    public void detach(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(this);
        unregister();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        register();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        unregister();
    }

    public void register() {
        if (!registered) {
            App.localBroadcastManager.registerReceiver(this, new IntentFilter("com.xm.trader.v3.adapter.subscribelistchanged"));
            registered = true;
        }
    }

    private void unregister() {
        if (registered) {
            App.localBroadcastManager.unregisterReceiver(this);
            registered = false;
        }
    }
}
