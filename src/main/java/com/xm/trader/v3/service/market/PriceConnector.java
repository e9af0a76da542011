/*
 * Keeps one shared socket to the quote server and hands frames of types 2, 3 and 4 to a listener.
 * Each connect call that does not throw starts a fresh keep-alive and receiver thread, even when
 * the socket was already open. The receiver reads a header of MarketDataUtils.HEADER_SIZE bytes,
 * sizes the body by type and count, and refreshes lastReceiverTime; the keep-alive thread
 * reconnects to Constant.IP and Constant.PORT after more than 15 seconds of silence and exits once
 * the link is up. Requests go through a single-thread executor, and isPushData gates delivery
 * without stopping reads.
 */
package com.xm.trader.v3.service.market;

import android.os.SystemClock;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.MyToast;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 报价数据连接器
 */
public class PriceConnector {
    private static PriceConnector priceConnector = new PriceConnector();
    private Socket mClientSocket;
    private boolean isConnected;
    private long lastReceiverTime;
    /**
     * Set from the latest request as its comma count, so unlike the chart connector it can drop:
     * "a,b,c" splits into 3 parts and gives a maxCount of 2.
     */
    private int maxCount;
    private boolean isCheckNet = true;
    private ConnectorListener mConnectorListener;
    /**
     * Set true when a socket connects; while false, frames are still read and still reset the
     * timer but are not handed on.
     */
    private boolean isPushData;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private PriceConnector() {
    }

    public static PriceConnector getInstance() {
        return priceConnector;
    }

    public void setPushData(boolean isPushData) {
        this.isPushData = isPushData;
    }

    public void setCheckNet(boolean isCheckNet) {
        this.isCheckNet = isCheckNet;
    }

    /**
     * If creating the socket throws, no thread is started and a calling keep-alive thread keeps
     * retrying; otherwise both threads start even when a socket was already open.
     */
    public void connect(String connIp, int connPort) {
        try {
            if (mClientSocket == null || mClientSocket.isClosed()) {
                LogUtils.e(this, "创建Socket..");
                mClientSocket = new Socket(connIp, connPort);
                mClientSocket.setSoTimeout(3000);
                isConnected = mClientSocket.isConnected();
                isPushData = isConnected;
                if (isConnected) {
                    LogUtils.e(this, "连接器连接成功");
                    // App.netState is set true here and false by the keep-alive thread when the
                    // link goes silent.
                    App.netState = true;
                }
                lastReceiverTime = System.currentTimeMillis();
            }
            new Thread(new KeepAliveWatchDog()).start();
            new Thread(new ReceiverWatchDog()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendJsonToServer(final String json) {
        // Runs on the one sending thread, in the order of the calls, so callers on the main thread
        // can send without blocking and no request overtakes a later one.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    maxCount = json.split(",").length - 1;
                    LogUtils.e(this, "请求服务端..");
                    // A null socket throws NullPointerException here, caught below, which shows a
                    // toast.
                    OutputStream outputStream = mClientSocket.getOutputStream();
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                    PrintWriter out = new PrintWriter(new BufferedWriter(outputStreamWriter), true);
                    LogUtils.e(this, json);
                    out.println(json);
                } catch (Exception e) {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.showToast(App.context, "检查网络");
                        }
                    });
                }
            }
        });
    }

    /**
     * Clearing isConnected ends the receiver loop; nulling the socket lets the next connect build
     * a new one.
     */
    public void disconnect() {
        LogUtils.e(this, "连接器断开连接...");
        isConnected = false;
        try {
            if (mClientSocket != null && !mClientSocket.isClosed()) {
                mClientSocket.close();
                mClientSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setConnectorListener(ConnectorListener mConnectorListener) {
        this.mConnectorListener = mConnectorListener;
    }

    class ReceiverWatchDog implements Runnable {

        @Override
        public void run() {
            while (isConnected){
                try {
                    DataInputStream is = new DataInputStream(mClientSocket.getInputStream());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] header = new byte[MarketDataUtils.HEADER_SIZE];
                    is.readFully(header);
                    baos.write(header, 0, header.length);
                    // Byte 0 is the frame type and the int read from offset 1 is the record count;
                    // a count of zero or less means the frame is header only.
                    int count = MarketDataUtils.bytesToInt(header, 1);
                    // The body of a known type is always read, so the next pass starts at a
                    // header; only a count within 1..maxCount is handed on.
                    if (count > 0) {
                        byte[] buffer = null;
                        // Body size is the per-type record size times count, so 3 records of type
                        // 2 take 3 × BODY2_SIZE bytes.
                        switch (header[0]) {
                            case 2:
                                buffer = new byte[MarketDataUtils.BODY2_SIZE * count];
                                break;
                            case 3:
                                buffer = new byte[MarketDataUtils.BODY3_SIZE * count];
                                break;
                            case 4:
                                buffer = new byte[MarketDataUtils.BODY4_SIZE * count];
                                break;
                            default:
                                break;
                        }

                        if(buffer != null){
                            // readFully waits for the whole body. End of stream mid-body throws
                            // EOFException, caught below.
                            is.readFully(buffer);
                        }
                        if (count <= maxCount && mConnectorListener != null && isPushData)
                            mConnectorListener.pushData(header[0], buffer);
                    }

                    // Any positive frame type resets the keep-alive timer, including frames that
                    // were not handed on.
                    if (header[0] > 0) lastReceiverTime = System.currentTimeMillis();
                } catch (EOFException e) {
                    // End of stream ends this loop; the keep-alive thread reconnects after 15
                    // seconds of silence.
                    isConnected = false;
                } catch (Exception e) {
                    // Read timeouts after 3 seconds land here, and the loop then rechecks
                    // isConnected.
                    e.printStackTrace();
                }
            }
        }
    }

    class KeepAliveWatchDog implements Runnable {
        long checkDelay = 50;
        long keepAliveDelay = 15000;

        @Override
        public void run() {
            while (isCheckNet) {
                SystemClock.sleep(500);
                // Example: with the last frame at 10000 ms, a check at 25001 ms sees 15001 > 15000
                // and reconnects.
                if ((System.currentTimeMillis() - lastReceiverTime) > keepAliveDelay) {
                    LogUtils.e(this, "网络断开了。。。");
                    App.netState = false;
                    disconnect();
                    connect(Constant.IP, Constant.PORT);
                    // After a successful connect a new keep-alive thread is running, so this one
                    // returns; on failure it stays and retries on its next pass, since
                    // lastReceiverTime is still old.
                    if (isConnected) return;
                } else {
                    try {
                        Thread.sleep(checkDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Clearing isConnected ends the running receiver; connect then finds the
                        // socket open, keeps it, and starts a new receiver and keep-alive thread.
                        isConnected = false;
                        connect(Constant.IP, Constant.PORT);
                    }
                }
            }
        }
    }

    public interface ConnectorListener {
        /**
         * Type is header byte 0, and price is the body array.
         */
        void pushData(int Type, Object price);
    }
}
