/*
 * Bound Android service that owns both market connectors and rebroadcasts their data. onCreate
 * makes itself the listener of both singletons, turns their network checks on and connects them
 * off the main thread; onDestroy turns the checks off and closes both sockets. Price frames leave
 * as "com.xm.trader.v3.market_broad" broadcasts and chart frames as
 * "com.xm.trader.v3.market_graph", each with "type" and "data" extras.
 */
package com.xm.trader.v3.service.market;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.xm.trader.v3.global.Constant;

public class MarketService extends Service implements PriceConnector.ConnectorListener, GraphConnector.ConnectorListener {
    private IBinder mBind = new MyBinder();
    private PriceConnector priceConnector;
    private GraphConnector graphConnector;

    public class MyBinder extends Binder {
        public MarketService getService() {
            return MarketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        priceConnector = PriceConnector.getInstance();
        graphConnector = GraphConnector.getInstance();
        priceConnector.setConnectorListener(this);
        graphConnector.setConnectorListener(this);
        priceConnector.setCheckNet(true);
        graphConnector.setCheckNet(true);
        // Socket creation blocks and Android forbids network I/O on the main thread; the chart
        // connect starts only after the price connect returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                priceConnector.connect(Constant.IP, Constant.PORT);
                graphConnector.connect(Constant.vIP, Constant.vPORT);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each check is turned off before its disconnect so the keep-alive loops leave at their
        // next check.
        priceConnector.setCheckNet(false);
        priceConnector.disconnect();
        graphConnector.setCheckNet(false);
        graphConnector.disconnect();
    }

    @Override
    public void pushData(int Type, Object data) {
        byte[] b = (byte[]) data;
        Intent broadcast = new Intent("com.xm.trader.v3.market_broad");
        broadcast.putExtra("type", Type);
        broadcast.putExtra("data", b);
        sendBroadcast(broadcast);
    }

    @Override
    public void pushData(int type, byte[] arr) {
        Intent broadcast = new Intent("com.xm.trader.v3.market_graph");
        broadcast.putExtra("type", type);
        broadcast.putExtra("data", arr);
        sendBroadcast(broadcast);
    }
}
