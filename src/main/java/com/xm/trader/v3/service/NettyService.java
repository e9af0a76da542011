/*
 * Android service that keeps up to three Netty TCP connections: common (login and index data),
 * registration, and market data. On each start command it sends the intent's params string over
 * the connection chosen by the request type. One Bootstrap and event loop group are created on the
 * first command and shared by all three connections. Incoming data is split into lines, decoded as
 * UTF-8, and re-sent as local broadcasts tagged with the request type of the receiving channel.
 * onDestroy closes the channels and then shuts down the group.
 */
package com.xm.trader.v3.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.xm.trader.v3.util.Constants;
import com.xm.trader.v3.util.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.Delimiters;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;

public class NettyService extends Service {
    /**
     * Action of the local broadcasts that carry each received line.
     */
    public static final String MESSAGE_INTENT_ACTION = "get_message_from_socket";

    /**
     * Intent extra keys: the request type selects the connection, and params is the text to send.
     */
    public static final String REQUEST_TYPE_KEY = "request_type";
    public static final String PARAMS = "params";
    public static final int COMMON_REQUEST_TYPE = 1002; //登录、获取指数
    public static final int REGISTER_QEQUEST_TYPE = 1001;  //注册
    public static final int MARKET_REQUEST_TYPE = 1003;  //获取某一类商品的分时数据
    /**
     * Last request type seen. requestTypeOf falls back to it for a channel that matches none of
     * the three fields.
     */
    private static int requestTypeKeyIntExtra;
    /**
     * marketIp and marketPort must be set before a MARKET_REQUEST_TYPE command, because they are
     * read when that connection opens.
     */
    public static String marketIp;
    public static int marketPort;

    private static final String TAG = "NettyService";

    /**
     * Created on the first non-empty received line.
     */
    public LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Each channel is reused until it closes, and then reopened on the next request of its type.
     */
    private Channel mChannel;   //登录、获取指数channel
    private Channel mRegChannel;  //注册channel
    private Channel mMarketChannel;  //行情channel
    private ChannelFuture cf;
    private Bootstrap bootstrap;
    private NioEventLoopGroup group;

    public NettyService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String paramsString = intent.getStringExtra(PARAMS);
        LogUtils.d(paramsString);
        // The bootstrap is built once and reused. onDestroy nulls it, so a restarted service
        // builds it again.
        if (bootstrap == null) {
            initNetty();
        }

        // A missing extra defaults to the common request. An unknown value matches no branch, so
        // nothing is sent.
        requestTypeKeyIntExtra = intent.getIntExtra(REQUEST_TYPE_KEY, COMMON_REQUEST_TYPE);
        if (requestTypeKeyIntExtra == COMMON_REQUEST_TYPE) {    //登录请求
            try {
                // sync() blocks the calling thread until the connection succeeds or fails.
                if (mChannel == null || !mChannel.isOpen()) {
                    mChannel = bootstrap.connect(new InetSocketAddress(Constants.SERVER_HOST, Constants.SERVER_PORT)).sync().channel();
                }
                // The common and registration servers get the text followed by "\r\n\r\n". The
                // market request at 376 is sent without a terminator.
                mChannel.writeAndFlush(paramsString + "\r\n\r\n");
                mChannel.read();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTypeKeyIntExtra == REGISTER_QEQUEST_TYPE) {       //注册请求
            try {
                if (mRegChannel == null || !mRegChannel.isOpen()) {
                    mRegChannel = bootstrap.connect(new InetSocketAddress(Constants.SERVER_HOST, Constants.REG_SERVER_PORT)).sync().channel();
                }
                mRegChannel.writeAndFlush(paramsString + "\r\n\r\n");
                mRegChannel.read();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTypeKeyIntExtra == MARKET_REQUEST_TYPE) {   //行情请求
            try {
                if (mMarketChannel == null || !mMarketChannel.isOpen()) {
                    mMarketChannel = bootstrap.connect(new InetSocketAddress(marketIp, marketPort)).sync().channel();
                }
                mMarketChannel.writeAndFlush(paramsString);
                mMarketChannel.read();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which sends its params again.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Sets up the NIO event loop, client socket channel type and per-connection pipeline shared by
     * all three connections.
     */
    private void initNetty() {
        group = new NioEventLoopGroup();
        try {
            bootstrap = new Bootstrap();
            bootstrap.group(group);
            bootstrap.channel(NioSocketChannel.class);
            bootstrap.handler(new MyClientInitializer(NettyService.this));
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            // Socket read timeout of 5000 ms.
            bootstrap.option(ChannelOption.SO_TIMEOUT, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channels are closed before the event loop group shuts down. Nulling the fields lets a later
     * start rebuild everything.
     */
    @Override
    public void onDestroy() {
        if (mChannel != null) {//登录 获取指数
            mChannel.close();
            mChannel = null;
        }
        if (mRegChannel != null) { //注册
            mRegChannel.close();
            mRegChannel = null;
        }
        if (mMarketChannel != null) { //行情
            mMarketChannel.close();
            mMarketChannel = null;
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
            bootstrap = null;
        }
        super.onDestroy();
    }

    /**
     * Matches by reference identity. For example, a line arriving on mMarketChannel maps to 1003.
     */
    private int requestTypeOf(Channel channel) {
        if (channel == mRegChannel) return REGISTER_QEQUEST_TYPE;
        if (channel == mMarketChannel) return MARKET_REQUEST_TYPE;
        if (channel == mChannel) return COMMON_REQUEST_TYPE;
        return requestTypeKeyIntExtra;
    }

    /**
     * Runs once per new connection to install its pipeline.
     */
    public class MyClientInitializer extends ChannelInitializer<SocketChannel> {
        private Context context;

        public MyClientInitializer(Context ctx) {
            context = ctx;
        }

        @Override
        protected void initChannel(SocketChannel ch) throws Exception {
            ChannelPipeline pipeline = ch.pipeline();
            // Splits input on "\r\n" or "\n" with the delimiter removed, allowing at most 8192
            // bytes per line. Consecutive delimiters produce empty strings.
            pipeline.addLast("framer", new DelimiterBasedFrameDecoder(8192, Delimiters.lineDelimiter()));
            pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
            pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
            // Each connection gets its own handler instance.
            pipeline.addLast("handler", new MyClientHandler(NettyService.this));
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            System.out.println("---channelRead--- msg= " + msg);
            super.channelRead(ctx, msg);
        }

        @Override
        public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
            System.out.println("---channelReadComplete---");
            super.channelReadComplete(ctx);
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            Log.i("MyClientInitializer", "---channelActive---");
            super.channelActive(ctx);
        }

    }

    /**
     * Last inbound stage. It turns each decoded line into a local broadcast.
     */
    public class MyClientHandler extends SimpleChannelInboundHandler<String> {
        private Context mContext;

        public MyClientHandler(Context context) {
            mContext = context;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
            // Empty frames, such as those between consecutive delimiters, are dropped.
            if (!TextUtils.isEmpty(msg)) {
                if (mLocalBroadcastManager == null) {
                    mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                }
                Intent intent = new Intent(MESSAGE_INTENT_ACTION);
                // The line text is delivered under "result_key".
                intent.putExtra("result_key", msg);
                // Tags the line with the receiving channel's type so listeners can tell the three
                // connections apart.
                intent.putExtra(REQUEST_TYPE_KEY, requestTypeOf(ctx.channel()));
                mLocalBroadcastManager.sendBroadcast(intent);
                Log.d("MyHelloClientHandler", "channelRead0->msg=" + msg);
            }
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            LogUtils.e(TAG, "Client active");
            super.channelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            LogUtils.e(TAG, "Client close ");
            super.channelInactive(ctx);
        }
    }
}
