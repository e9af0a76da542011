/*
 * Keeps one shared socket to the chart data server and hands the bodies of its type-5 frames to a
 * listener. connect opens the socket with a 3-second read timeout, starts a ReceiverWatchDog bound
 * to that socket and, if none is alive, a KeepAliveWatchDog. The receiver reads 8-byte headers and
 * refreshes lastReceiverTime, and the keep-alive thread reconnects to Constant.vIP and
 * Constant.vPORT once more than 15 seconds pass without it. sendJsonToServer writes requests and
 * raises maxCount, which bounds the record counts passed on. setCheckNet(false) stops the
 * keep-alive loop, and disconnect ends the receiver.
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

public class GraphConnector {
    private static GraphConnector connector = new GraphConnector();
    private volatile Socket mClientSocket;
    private volatile boolean isConnected;
    /**
     * Milliseconds of the last frame with a positive type, or of the latest connect; the
     * keep-alive thread measures silence from it.
     */
    private volatile long lastReceiverTime;
    private Thread mKeepAliveThread;
    private long lastRequestDayTime;
    private long lastRequestMinTime;
    /**
     * Largest count ever passed to sendJsonToServer; it only grows, so after requests for 100 and
     * then 60 records it stays 100.
     */
    private int maxCount;
    private boolean isCheckNet = true;
    private ConnectorListener mConnectorListener;

    private GraphConnector() {
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setCheckNet(boolean isCheckNet) {
        this.isCheckNet = isCheckNet;
    }

    public static GraphConnector getInstance() {
        return connector;
    }

    /**
     * Synchronized with disconnect, so the two don't interleave when the keep-alive thread
     * reconnects. A socket is made only when none is open; if creating it throws, the exception is
     * printed, mClientSocket stays as it was and, since lastReceiverTime is still old, the
     * keep-alive thread tries again on its next pass.
     */
    public synchronized void connect(String connIp, int connPort) {
        try {
            if (mClientSocket == null || mClientSocket.isClosed()) {
                LogUtils.e(this, "创建分时图Socket..");
                mClientSocket = new Socket(connIp, connPort);
                // Reads now block at most 3 seconds and then throw SocketTimeoutException, which
                // the receiver catches before checking its loop condition again.
                mClientSocket.setSoTimeout(3000);
                isConnected = mClientSocket.isConnected();
                if (isConnected) {
                    LogUtils.e(this, "socket连接成功..");
                }
                // Gives the new socket a full 15 seconds before the keep-alive thread counts it as
                // silent.
                lastReceiverTime = System.currentTimeMillis();
                // The receiver's field captures mClientSocket while it is constructed here, so it
                // stays bound to this socket.
                new Thread(new ReceiverWatchDog()).start();
            }
            // When called from the keep-alive thread itself, this finds that thread alive and
            // starts no second one.
            if (mKeepAliveThread == null || !mKeepAliveThread.isAlive()) {
                mKeepAliveThread = new Thread(new KeepAliveWatchDog());
                mKeepAliveThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendJsonToServer(int index, int count) {
        try {
            String json = String.format(Constant.vJson, index, count);
            maxCount = Math.max(maxCount, count);
            LogUtils.e(this, "请求服务端..");
            // With no open socket this throws NullPointerException, caught below, and the user
            // sees a toast.
            OutputStream outputStream = mClientSocket.getOutputStream();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            PrintWriter out = new PrintWriter(new BufferedWriter(outputStreamWriter), true);
            LogUtils.e(this, json);
            out.println(json);
        } catch (Exception e) {
            CommonUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    MyToast.showToast(App.context, "检查网络..");
                }
            });
        }
    }

    /**
     * Nulling the field lets the next connect build a new socket, and the old receiver, now seeing
     * a different socket, leaves its loop.
     */
    public synchronized void disconnect() {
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
        private final Socket mSocket = mClientSocket;

        @Override
        public void run() {
            // This loop ends once disconnect clears isConnected, the socket is replaced, or the
            // stream ends.
            while (isConnected() && mSocket == mClientSocket) {
                try {
                    DataInputStream is = new DataInputStream(mSocket.getInputStream());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Byte 0 is the frame type, byte 1 is passed to the listener as the type, and
                    // the int read from offset 4 is the record count.
                    byte[] header = new byte[8];
                    is.readFully(header);
                    baos.write(header, 0, header.length);
                    if (header[0] == 5) {
                        int count = MarketDataUtils.bytesToInt(header, 4);
                        // A negative count skips the frame. The body is read even when the count is
                        // above any count requested so far, so the next pass starts at a header, but
                        // only a count within maxCount is handed on.
                        if (count < 0) {
                            continue;
                        }
                        // Each record is 28 bytes, so a count of 10 reads a 280-byte body.
                        byte[] buffer = new byte[count * 28];
                        // readFully waits for the whole body. End of stream mid-body throws
                        // EOFException, which is caught below.
                        is.readFully(buffer);
                        if (count <= maxCount && mConnectorListener != null)
                            mConnectorListener.pushData(header[1], buffer);
                        LogUtils.e(this, "图形数据,类型:" + header[0] + "-----count:" + count);
                    }

                    // Any positive frame type counts as traffic and resets the keep-alive timer,
                    // even when its data was not handed on.
                    if (header[0] > 0) {
                        lastReceiverTime = System.currentTimeMillis();
                        LogUtils.e("分时图观察狗", "数据类型:" + header[0] + "接收时间:" + MarketDataUtils.getDate(lastReceiverTime));
                    }
                } catch (EOFException e) {
                    break;
                } catch (IOException e) {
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
            // Runs until setCheckNet(false). Only one keep-alive thread runs at a time, and a
            // receiver thread is started only for each new socket.
            while (isCheckNet) {
                SystemClock.sleep(500);
                // Each pass waits 500 ms plus checkDelay. Example: with the last frame at 10000
                // ms, a check at 25001 ms finds 15001 > 15000 and reconnects.
                if ((System.currentTimeMillis() - lastReceiverTime) > keepAliveDelay) {
                    LogUtils.e(this, "网络断开了。。。");
                    // disconnect comes first so that connect sees no open socket and builds a new
                    // one with its own receiver.
                    disconnect();
                    connect(Constant.vIP, Constant.vPORT);
                } else {
                    try {
                        Thread.sleep(checkDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        disconnect();
                        connect(Constant.vIP, Constant.vPORT);
                    }
                }
            }
        }
    }

    public interface ConnectorListener {
        /**
         * Type is header byte 1, and data holds only the body, without the header.
         */
        void pushData(int Type, byte[] data);
    }
}
