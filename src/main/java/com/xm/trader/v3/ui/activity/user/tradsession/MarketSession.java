/*
 * Runs one client session with a market server. open() starts a worker thread that connects over
 * non-blocking NIO, sends a login request, and reads replies framed as GBK JSON text ended by CR
 * LF CR LF. A successful login reply is parsed, the local DBCore is synced from a URL in the
 * reply, and the result is posted through an Android Handler; there the session configures
 * PriceManager, moves to OPENED and queues a subscribe packet. Other threads queue outgoing
 * packets with writeDataPacket, which wakes the selector. Failures and close() both end in
 * stopWorker, which joins the thread, releases resources and returns to CLOSED.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MuserItem;
import com.xm.trader.v3.model.tradbean.PriceEntry;
import com.xm.trader.v3.model.tradbean.ProductEntry;
import com.xm.trader.v3.model.tradbean.TradProductInfo;
import com.xm.trader.v3.util.tradutil.MiscUtils;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketSession {

	private final Context mContext;
	private static final boolean DEBUG = false;

	public MarketSession(Context context) {
		mContext = context;
	}

	/**
	 * Thrown by checkWorker after close() sets the abort flag, and by syncDB on interrupt; the
	 * worker's run() swallows it because close() does the cleanup itself.
	 */
	private static class AbortException extends Exception {

	}

	/**
	 * Thrown when the login reply has a nonzero rst; it ends the worker and leads to
	 * handleLoginFailed.
	 */
	private static class LoginFailedException extends Exception {
	}

	/**
	 * Thrown for a message with cmd 103; it ends the worker and leads to handleKicked.
	 */
	private static class KickedException extends Exception {

	}

	/**
	 * Moves to OPENING in open(), to OPENED in handleLoginSucceeded, and back to CLOSED only in
	 * stopWorker.
	 */
	public static enum State {
		/** 已关闭 */
		CLOSED,
		/** 正在打开 **/
		OPENING,
		/** 已打开可以使用 **/
		OPENED,
	}

	/**
	 * Snapshot of login data built in handleLoginSucceeded and set back to null by stopWorker.
	 */
	public static class SessionInfo {
		public int userId;
		public String mainUsername;
		public String mainPassword;
		public String mainPasswordMD5;// 主登录密码MD5
		public String simUsername;
		public String simPassword;
		public List<DistributeServer> distributeServerList;
		/**
		 * Keyed by market ID; several IDs can point at the same GraphServer object, built from one
		 * server's marketID array.
		 */
		public Map<Long, GraphServer> graphServerMap;
	}

	public static class GraphServer {
		public String host;
		public int port;
		public String dburl;
	}

	public static class DistributeServer {
		public String host;
		public int port;
	}

	public static interface StateChangeListener {
		public void onStateChanged(MarketSession ms);
	}

	public static interface PriceChangeListener {
		public void onPriceChanged(MarketSession ms, List<Integer> priceEntry);
	}

	/**
	 * Forwards PriceManager updates to notifyPriceChange, which splits them per registered
	 * listener.
	 */
	private final PriceManager.Callback mPriceCallback = new PriceManager.Callback() {

		@Override
		public void onPriceChanged(PriceManager priceManager,
				Set<Integer> priceIndexList) {
			MarketSession.this.notifyPriceChange(priceIndexList);
		}

	};
	private MessageCenter mMessageCenter;

	/**
	 * Listeners are held weakly, so the caller must keep its own reference; adding a listener that
	 * is already present (same identity) does nothing.
	 */
	public void addStateChangeListener(StateChangeListener l) {
		Iterator<WeakReference<StateChangeListener>> iter = mStateChangeListeners.iterator();
		while (iter.hasNext()) {
			WeakReference<StateChangeListener> r = iter.next();
			if (r.get() == l)
				return;
		}
		mStateChangeListeners.add(new WeakReference<StateChangeListener>(l));
	}

	// 移除状态监听listener
	public void removeStateChangeListener(StateChangeListener l) {
		// Removes only the first entry matching by identity; cleared references are left in place.
		Iterator<WeakReference<StateChangeListener>> iter = mStateChangeListeners.iterator();
		while (iter.hasNext()) {
			WeakReference<StateChangeListener> r = iter.next();
			if (r.get() == l) {
				iter.remove();
				break;
			}
		}
	}

	// 通知状态修改
	private void fireOnStateChanged() {
		// Iterates over a copy so a listener may add or remove listeners during its callback;
		// entries whose referent was collected are skipped but not removed here.
		if (!mStateChangeListeners.isEmpty()) {
			List<WeakReference<StateChangeListener>> ls = new ArrayList<WeakReference<MarketSession.StateChangeListener>>(
					mStateChangeListeners);
			Iterator<WeakReference<StateChangeListener>> iter = ls.iterator();
			while (iter.hasNext()) {
				WeakReference<StateChangeListener> r = iter.next();
				StateChangeListener l = r.get();
				if (l != null)
					l.onStateChanged(this);
			}
		}
	}

	/**
	 * Only open(), handleLoginSucceeded and stopWorker change it, through changeState; the worker
	 * thread never does.
	 */
	private State mState = State.CLOSED;

	/**
	 * mConfig is the configuration of the running session; mNewConfig waits from setConfiguration
	 * until the next open(), which makes both fields refer to the same object.
	 */
	private TradMarSesConfiguration mConfig = null;

	private TradMarSesConfiguration mNewConfig = null;

	private Thread mWorkerThread = null;

	/**
	 * Set by close() and polled by checkWorker in the worker thread.
	 */
	private boolean mWorkerAbort = false;

	private DBCore mDB = null;

	private static final String TAG = MarketSession.class.getSimpleName();

	/**
	 * Selector the worker is currently blocked on, or null; guarded by this so writeDataPacket can
	 * wake it.
	 */
	private Selector mSelector;

	public State getState() {
		return mState;
	}

	public void setConfiguration(TradMarSesConfiguration configuration) {
		// 不能立即改变连接的参数配置
		mNewConfig = configuration;
	}

	/**
	 * Created without a Looper argument, so it posts to the Looper of the thread that constructs
	 * the MarketSession; postAction uses it to move worker results onto that thread.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Listeners fire only on an actual change, so setting the current state again notifies nobody.
	 */
	private void changeState(State newState) {
		if (mState != newState) {
			mState = newState;
			fireOnStateChanged();
		}
	}

	/**
	 * Filled by processLoginResponse in the worker thread and handed whole to
	 * handleLoginSucceeded, so the Handler thread only receives it once complete.
	 */
	private static class LoginResult {
		List<MuserItem> MuserList;
		String username;
		String passwordHash;
		List<DistributeServer> distributeServerList;
		Map<Long, GraphServer> graphServerMap;
		List<PriceManager.QuoteServer> quoteServerList;
		Map<Long, PriceManager.QuoteServer> quoteServerMap;
		Map<Integer, Long> priceIndexMarketIdMap;
		int userId;
		String simUsername;
		String simPassword;
	}

	// 记录登录数据
	private LoginResult mLoginResult = null;

	private final PriceManager mPriceManager = new PriceManager();

	private boolean mFavChanged = false;

	// 打开连接
	public void open() {
		// Only valid from CLOSED; calling it while OPENING or OPENED throws.
		if (mState != State.CLOSED)
			throw new IllegalStateException();

		if (mNewConfig == null)
			throw new RuntimeException("No configuration");

		// The pending configuration becomes the active one; later setConfiguration calls only
		// affect the next open().
		mConfig = mNewConfig;

		// 创建后台工作线程
		mWorkerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// AbortException is ignored because it only arises after close(), which joins
					// this thread and cleans up; each other failure is posted to the Handler
					// thread, where the matching handle method calls stopWorker.
					runWorkerThread();
				} catch (AbortException e) {

				} catch (LoginFailedException ex) {
					MarketSession.this.postAction(new Runnable() {

						@Override
						public void run() {
							MarketSession.this.handleLoginFailed();
						}
					});
				} catch (KickedException ex) {
					MarketSession.this.postAction(new Runnable() {

						@Override
						public void run() {
							MarketSession.this.handleKicked();
						}
					});
				} catch (final IOException e) {
					MarketSession.this.postAction(new Runnable() {

						@Override
						public void run() {
							MarketSession.this.handleIOException(e);
						}
					});
				} catch (final Exception e) {
					MarketSession.this.postAction(new Runnable() {

						@Override
						public void run() {
							MarketSession.this.handleException(e);
						}
					});
				}
			}
		});

		// Each username gets its own database file, e.g. user abc opens ms_abc.db; it is created
		// before the thread starts so the worker can use mDB.
		mDB = DBCore.create(mContext, String.format("ms_%s.db",
				mConfig.username));

		// Reset before start so a flag left by an earlier close() does not end the new worker at
		// once.
		mWorkerAbort = false;
		mWorkerThread.start();
		changeState(State.OPENING);
	}

	/**
	 * Runs the runnable later on the Handler's thread; worker results reach session state through
	 * this method.
	 */
	private void postAction(Runnable runnable) {
		Message msg = Message.obtain(mHandler, runnable);
		msg.what = 100; // 便于 removeAllActions 统一移除
		mHandler.sendMessage(msg);
	}

	private void removeAllActions() {
		mHandler.removeMessages(100);
	}

	// 关闭
	public void close() {
		// Both steps are needed: interrupting a thread blocked in Selector.select makes select
		// return, and syncDB turns the interrupt into AbortException; stopWorker then joins the
		// thread.
		if (mState == State.OPENING || mState == State.OPENED) {
			mWorkerAbort = true;
			mWorkerThread.interrupt();
			stopWorker();
		}
	}

	private static class InputData {
		private ByteBuffer mBuffer;
	}

	/**
	 * Called after blocking selects so an abort from close() ends the worker with AbortException.
	 */
	private void checkWorker() throws AbortException {
		if (mWorkerAbort)
			throw new AbortException();
	}

	// 连接 数据交互工作线程
	private void runWorkerThread() throws IOException, AbortException,
			JSONException, NoSuchAlgorithmException, LoginFailedException,
			KickedException {
		Selector selector = null;
		SocketChannel ch = null;
		boolean ok = false;

		// The first attempt uses mConfig.host and mConfig.port; after each failed connect index
		// advances and that list entry replaces them. With three entries, attempts go to the
		// configured server, then entries 1 and 2, and a third failure throws IOException.
		int index = 0;
		App.shuffle(App.getMarketSvrList());

		// 连接失败时依次尝试服务器列表中的下一个
		while (true) {
			try {
				selector = Selector.open();
				ch = SocketChannel.open();
				ch.configureBlocking(false);

				// OP_CONNECT is registered so the timed select below returns when the connect
				// attempt completes or the timeout passes.
				ch.register(selector, SelectionKey.OP_CONNECT);
				ch.connect(new InetSocketAddress(mConfig.host, mConfig.port));

				synchronized (this) {
					mSelector = selector;
				}

				// Waits at most App.getNetworkTimeout(); finishConnect then reports whether the
				// connect completed, and an exception from it counts as a failed attempt.
				selector.select(App.getNetworkTimeout());
				checkWorker();
				boolean connected;
				try {
					connected = ch.finishConnect();
				} catch (IOException e) {
					connected = false;
				}
				if (!connected) {
					index++;
					if (index >= App.getMarketSvrList().length)
						throw new IOException("finishConnect() failed");
					String svr = App.getMarketSvrList()[index];
					// Entries are split at the first colon, so name:8000 gives host name and port
					// 8000; this writes into mConfig, the same object passed to setConfiguration.
					mConfig.host = svr.substring(0, svr.indexOf(':'));
					mConfig.port = Integer.parseInt(svr.substring(svr
							.indexOf(':') + 1));
					continue;
				}
				ok = true;
				break;
			} finally {
				// On failure or exception the channel and selector of this attempt are closed and
				// unpublished; on success they stay open for the session loop.
				if (!ok) {
					synchronized (this) {
						mSelector = null;
					}
					ch.close();
					selector.close();
				}
			}
		}

		try {

			ByteBuffer buffer = ByteBuffer.allocate(1024);

			// Both interests start on because the login request is already queued; the write
			// branch drops OP_WRITE once the queue empties.
			ch.register(selector, SelectionKey.OP_READ
					| SelectionKey.OP_WRITE);

			// 待写入的数据
			List<ByteBuffer> pendingWriteData = new ArrayList<ByteBuffer>();
			// Kept for processLoginResponse, which stores it in the LoginResult.
			String passwordHash = encryptPassword(mConfig.password);

			// 先发送登录请求
			pendingWriteData.add(ByteBuffer.wrap(buildLoginRequest(
					mConfig.username, mConfig.password)));

			// Holds the bytes of the current message; crState counts how much of the CR LF CR LF
			// terminator has been seen (0 none, 1 CR, 2 CR LF, 3 CR LF CR).
			byte[] lineCache = new byte[2048];
			int lineCacheOffset = 0;
			int crState = 0;

			for (;;) {
				checkWorker();

				// Publishing the selector lets writeDataPacket wake it; if packets were queued
				// while it was unpublished, wakeup() here makes the next select return at once
				// instead of blocking with data waiting.
				synchronized (this) {
					mSelector = selector;
					if (mPendingInputDataList != null)
						selector.wakeup();
				}
				try {
					selector.select();
				} finally {
					synchronized (this) {
						mSelector = null;
					}
				}

				checkWorker();

				List<InputData> pendingInputDataList;
				// The queue is swapped out under the lock so writeDataPacket can append to a fresh
				// list while these buffers are written.
				synchronized (this) {
					pendingInputDataList = mPendingInputDataList;
					mPendingInputDataList = null;
				}
				if (pendingInputDataList != null) {
					for (InputData d : pendingInputDataList)
						pendingWriteData.add(d.mBuffer);
					pendingInputDataList.clear();
					// Writes what the channel accepts now; if anything is left, OP_WRITE is
					// enabled again so the write branch finishes it.
					pendingWriteData = writeData(ch, pendingWriteData);
					if (pendingWriteData.size() > 0)
						ch.register(selector, SelectionKey.OP_READ
								| SelectionKey.OP_WRITE);

				}

				Set<SelectionKey> keys = selector.selectedKeys();
				Iterator<SelectionKey> iter = keys.iterator();
				while (iter.hasNext()) {
					SelectionKey key = iter.next();
					iter.remove();

					if (key.isReadable() && key.channel() == ch) {
						// buffer is cleared after each pass, so read fills it from position 0 and
						// exactly n bytes are consumed below.
						int n = ch.read(buffer);
						if (n < 0) {
							// 通道已关闭
							throw new IOException("n < 0");
						}

						buffer.flip();
						for (int i = 0; i < n; i++) {
							byte b = buffer.get();

							if (crState == 0) {
								if (b == 13) {
									crState = 1;
								} else {
									// The cache doubles when full, e.g. 2048 to 4096 bytes, so a
									// message has no fixed size limit.
									if (lineCacheOffset >= lineCache.length) {
										byte[] lineCache2 = new byte[lineCache.length * 2];
										for (int k = 0; k < lineCache.length; k++)
											lineCache2[k] = lineCache[k];
										lineCache = lineCache2;
									}
									lineCache[lineCacheOffset++] = b;
								}
							} else if (crState == 1) {
								if (b == 10) {
									crState = 2;
								} else {
									// Inside the terminator, any byte other than the expected LF
									// or CR breaks the framing and ends the session with
									// IOException.
									throw new IOException("bad");
								}
							} else if (crState == 2) {
								if (b == 13) {
									crState = 3;
								} else {
									throw new IOException("bad");
								}
							} else if (crState == 3) {
								if (b == 10) {
									// A complete message is decoded as GBK and parsed; a JSON
									// error propagates out of the worker and is reported through
									// handleException.
									String s = new String(lineCache, 0,
											lineCacheOffset, "gbk");
									JSONObject obj = new JSONObject(s);
									// 处理数据
									this.processJson(s, obj, passwordHash);
									lineCacheOffset = 0;
									crState = 0;
								} else {
									throw new IOException("bad");
								}
							}
						}

						buffer.clear();
					}

					// 处理写事件
					if (key.isWritable() && key.channel() == ch) {
						// Once the queue drains, interest drops to OP_READ so select stops
						// returning for a writable channel.
						pendingWriteData = writeData(ch, pendingWriteData);
						if (pendingWriteData.size() == 0)
							ch.register(selector, SelectionKey.OP_READ);
					}
				}
			}
		} finally {
			// Runs on every exit from the session loop, including abort, so the socket and
			// selector are closed before run() returns.
			synchronized (this) {
				mSelector = null;
			}
			ch.close();
			selector.close();
		}
	}

	/**
	 * Writes buffers in order and stops at the first one the channel does not fully take; that
	 * buffer and all after it are returned in order. E.g. [A, B, C] with B written half-way
	 * returns [B, C], B keeping its position.
	 */
	private static List<ByteBuffer> writeData(WritableByteChannel channel,
			List<ByteBuffer> ls) throws IOException {
		boolean mode = true;
		List<ByteBuffer> remaining = new ArrayList<ByteBuffer>();
		Iterator<ByteBuffer> iter = ls.iterator();
		while (iter.hasNext()) {
			ByteBuffer buffer = iter.next();
			if (mode) {
				channel.write(buffer);
				if (buffer.hasRemaining()) {
					mode = false;
					remaining.add(buffer);
				}
			} else {
				remaining.add(buffer);
			}
		}
		return remaining;
	}

	/**
	 * Lowercase hex MD5 of the GBK bytes of password, each byte padded to two digits, so 0x0a
	 * becomes 0a and the result has 32 characters.
	 */
	private static String encryptPassword(String password)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(password.getBytes("gbk"));
		byte messageDigest[] = md.digest();
		StringBuilder hexString = new StringBuilder();
		for (byte aMessageDigest : messageDigest) {
			String h = Integer.toHexString(0xFF & aMessageDigest);
			while (h.length() < 2)
				h = "0" + h;
			hexString.append(h);
		}
		return hexString.toString();
	}

	/**
	 * Login packet, cmd 102, in the same wire format the reader expects: JSON text plus CR LF CR
	 * LF, encoded as GBK.
	 */
	private static byte[] buildLoginRequest(String username, String password)
			throws JSONException, UnsupportedEncodingException {
		JSONObject obj = new JSONObject();
		obj.put("cmd", 102);
		obj.put("UID", -1);
		obj.put("SID", 999);

		JSONObject para = new JSONObject();

		para.put("username", username);
		para.put("password", password);
		para.put("machineType", 1);
		para.put("userType", 3);

		obj.put("para", para);

		byte[] data = (obj.toString() + "\r\n\r\n").getBytes("gbk");

		return data;
	}

	/**
	 * Subscribe packet, cmd 118 with an empty para object, queued by handleLoginSucceeded after
	 * the state becomes OPENED.
	 */
	private static byte[] buildSubscribeRequest() throws JSONException,
			UnsupportedEncodingException {
		JSONObject obj = new JSONObject();
		obj.put("cmd", 118);
		obj.put("UID", 0);
		obj.put("SID", 119);

		JSONObject para = new JSONObject();

		obj.put("para", para);

		byte[] data = (obj.toString() + "\r\n\r\n").getBytes("gbk");

		return data;
	}

	private void processJson(String json, JSONObject obj, String passwordHash)
			throws JSONException, IOException, AbortException,
			LoginFailedException, KickedException {
		// Messages claimed by a registered CommandInfo go to its processor first; only unclaimed
		// ones reach the switch. A cmd 103 message ends the worker through KickedException in
		// either state.
		int cmd = obj.getInt("cmd");

		if (processCustomCommands(cmd, json, obj))
			return;

		switch (cmd) {
		case 101:
			break;
		case 102:
			processLoginResponse(obj, passwordHash);
			break;
		case 108:
			processNotify(obj);
			break;
		case 103:
			throw new KickedException();
		default:
			Log.d(TAG, obj.toString());
			break;
		}
	}

	/**
	 * Only cmd 5 inside para.message is acted on; missing objects are ignored, a missing id passes
	 * 0, and nothing happens while mMessageCenter is null, i.e. outside the span from login
	 * success to stopWorker.
	 */
	private void processNotify(JSONObject obj) {
		JSONObject para = obj.optJSONObject("para");

		if (para != null) {
			JSONObject message = para.optJSONObject("message");
			if (message != null) {
				int cmd = message.optInt("cmd", -1);
				if (cmd == 5) {
					int notifyId = message.optInt("id", 0);
					if (mMessageCenter != null) {
						mMessageCenter.processNotify(notifyId);
					}
				}
			}
		}
	}

	/**
	 * Runs on the worker thread: any missing required field throws JSONException, and syncDB may
	 * download before the result is posted.
	 */
	private void processLoginResponse(JSONObject obj, String passwordHash)
			throws JSONException, IOException, AbortException,
			LoginFailedException {
		int rst = obj.getInt("rst");

		if (rst != 0)
			throw new LoginFailedException();

		JSONObject para = obj.getJSONObject("para");

		final LoginResult result = new LoginResult();

		result.userId = obj.getInt("UID");
		result.username = mConfig.username;
		result.passwordHash = passwordHash;

		// MD5 is compared with the stored value in syncDB and URL is the base for login.json;
		// RACEMD5 is fetched and discarded, so a reply without it still fails with JSONException.
		String md5 = para.getString("MD5");
		String url = para.getString("URL");
		para.getString("RACEMD5");

		result.simUsername = para.optString("analogaccount");
		result.simPassword = para.optString("analogpwd");

		// 主账号列表
		JSONArray muserArray = para.getJSONArray("MuserList");
		MuserItem muserItem;
		for (int i = 0; i < muserArray.length(); i++) {
			JSONObject muserObj = muserArray.getJSONObject(i);
			muserItem = new MuserItem();
			muserItem.account = muserObj.getString("account").trim();
			muserItem.pwd = muserObj.getString("pwd");
			muserItem.investtype = muserObj.getString("investtype");
		}

		// 交易服务器列表
		List<DistributeServer> distributeServers = new ArrayList<DistributeServer>();
		JSONArray distributeServerList = para.getJSONArray("DistributeServer");
		for (int i = 0; i < distributeServerList.length(); i++) {
			JSONObject distServer = distributeServerList.getJSONObject(i);
			DistributeServer item = new DistributeServer();
			item.host = distServer.getString("IP").trim();
			item.port = distServer.getInt("Port");
			distributeServers.add(item);
		}
		result.distributeServerList = distributeServers;

		// k线服务器列
		Map<Long, GraphServer> graphServerMap = new HashMap<Long, GraphServer>();
		// A server listing several market IDs is stored once per ID under the same object; if two
		// servers list one ID, the later one wins.
		JSONArray graphServerList = para.getJSONArray("graphServer");
		for (int i = 0; i < graphServerList.length(); i++) {
			JSONObject graphServer = graphServerList.getJSONObject(i);
			GraphServer item = new GraphServer();
			item.host = graphServer.getString("IP").trim();
			item.port = graphServer.getInt("Port");
			item.dburl = graphServer.getString("DBURL");
			JSONArray marketIdList = graphServer.getJSONArray("marketID");
			for (int j = 0; j < marketIdList.length(); j++) {
				graphServerMap.put(marketIdList.getLong(j), item);
			}
		}

		// 放置交易账号和密码（存在本地）
		Map<String, MuserItem> muserListMap = new HashMap<String, MuserItem>();
		JSONArray muserList = para.getJSONArray("MuserList");
		for (int i = 0; i < muserList.length(); i++) {
			JSONObject muser = muserList.getJSONObject(i);
			MuserItem item = new MuserItem();
			item.investtype = muser.getString("investtype").trim();
			// Only entries with investtype 2 are saved through App.setProp; with several such
			// entries the last one's account and password remain.
			if (item.investtype.equals("2")) {
				item.account = muser.getString("account");
				item.pwd = muser.getString("pwd");
				App.setProp("tradusername", item.account);
				App.setProp("mpassword", item.pwd);
			}
		}

		// quoteServerList holds each server once, in reply order, while quoteServerMap maps each
		// market ID to its server, as for graph servers.
		result.quoteServerList = new ArrayList<PriceManager.QuoteServer>();
		Map<Long, PriceManager.QuoteServer> quoteServerMap = new HashMap<Long, PriceManager.QuoteServer>();
		JSONArray quoteServerList = para.getJSONArray("quoteServer");
		for (int i = 0; i < quoteServerList.length(); i++) {
			JSONObject quoteServer = quoteServerList.getJSONObject(i);
			PriceManager.QuoteServer item = new PriceManager.QuoteServer();
			result.quoteServerList.add(item);
			item.host = quoteServer.getString("IP").trim();
			item.port = quoteServer.getInt("Port");
			JSONArray marketIdList = quoteServer.getJSONArray("marketID");
			for (int j = 0; j < marketIdList.length(); j++) {
				quoteServerMap.put(marketIdList.getLong(j), item);
			}
		}

		result.graphServerMap = graphServerMap;
		result.quoteServerMap = quoteServerMap;

		// 把数据同步到本地数据库
		syncDB(mDB, md5, String.format("%s/login.json", url));

		// 查询价格索引与市场的对应表
		result.priceIndexMarketIdMap = mDB.queryPriceIndexMarketMap();

		// The result reaches the session only through the Handler; handleLoginSucceeded ignores it
		// unless the state is still OPENING.
		postAction(new Runnable() {

			@Override
			public void run() {
				handleLoginSucceeded(result);
			}
		});

	}

	/**
	 * Skips the download when md5 equals the value stored in db. The download runs on a helper
	 * thread joined from here, so an interrupt from close() lands in join: the connection is
	 * disconnected to unblock the reader, the helper is awaited, and AbortException is thrown.
	 */
	private void syncDB(final DBCore db, final String md5,
			final String loginJsonUrl) throws IOException, AbortException,
			JSONException {
		if (md5.equals(db.getLoginJsonMD5())) {
			// 无需更新
			return;
		}

		// One-slot array carries the helper's exception back; after join, IOException,
		// AbortException and JSONException are rethrown as they are and anything else is wrapped
		// in IOException.
		final Exception ex[] = new Exception[1];
		final HttpURLConnection conn = MiscUtils
				.openHttpConnection(loginJsonUrl);
		try {
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						InputStream in = conn.getInputStream();
						db.syncLoginJson2(md5, new InputStreamReader(in, "gbk"));
					} catch (Exception e) {
						ex[0] = e;
					}
				}
			});
			th.start();
			try {
				th.join();
				if (ex[0] != null) {
					if (ex[0] instanceof IOException)
						throw (IOException) ex[0];
					else if (ex[0] instanceof AbortException)
						throw (AbortException) ex[0];
					else if (ex[0] instanceof JSONException)
						throw (JSONException) ex[0];
					else
						throw new IOException(ex[0]);
				}
			} catch (InterruptedException e) {
				conn.disconnect();
				try {
					th.join();
				} catch (InterruptedException e1) {
					throw new AbortException();
				} catch (Throwable e1) {
					throw new AbortException();
				}
				throw new AbortException();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Lowercase hex MD5 over the UTF-8 bytes of s, used for SessionInfo.mainPasswordMD5.
	 */
	private static String md5(String s) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] data = s.getBytes("utf-8");
		md.update(data);
		data = md.digest();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; ++i) {
			String hex = Integer.toHexString(data[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append("0").append(hex);
			} else {
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * Applies a login result on the Handler thread. PriceManager gets the server maps and
	 * index-to-market map with cacheHint 15, SessionInfo copies the login data, and a new
	 * MessageCenter is told processNotify(0). Listeners hear OPENED before the subscribe packet is
	 * queued.
	 */
	private void handleLoginSucceeded(LoginResult result) {
		if (mState == State.OPENING) {
			mLoginResult = result;

			PriceManager.Configuration conf = new PriceManager.Configuration();
			conf.quoteServerMap = result.quoteServerMap;
			conf.cacheHint = 15;
			conf.priceIndexMarketIdMap = result.priceIndexMarketIdMap;
			conf.quoteServerList = result.quoteServerList;
			mPriceManager.setConfiguration(conf);
			mPriceManager.setCallback(mPriceCallback);

			mSessionInfo = new SessionInfo();
			mSessionInfo.userId = result.userId;
			mSessionInfo.distributeServerList = result.distributeServerList;
			mSessionInfo.graphServerMap = result.graphServerMap;
			mSessionInfo.simUsername = result.simUsername;
			mSessionInfo.simPassword = result.simPassword;
			mSessionInfo.mainUsername = mConfig.username;
			mSessionInfo.mainPassword = mConfig.password;
			try {
				mSessionInfo.mainPasswordMD5 = md5(mConfig.password);
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
				// If hashing is unavailable the field becomes an empty string instead of failing
				// the login.
				mSessionInfo.mainPasswordMD5 = "";
			}
			mMessageCenter = new MessageCenter();
			mMessageCenter.processNotify(0);

			changeState(State.OPENED);

			try {
				writeDataPacket(buildSubscribeRequest());
			} catch (JSONException e) {
			} catch (UnsupportedEncodingException e) {
			}
		}
	}

	/**
	 * Reached after the worker has thrown, so stopWorker's join only waits for run() to return.
	 */
	private void handleLoginFailed() {
		if (mState == State.OPENING) {
			if (DEBUG)
				Log.d(TAG, "登录失败");
		}
		stopWorker();
	}

	private void handleKicked() {
		if (mState == State.OPENED) {
			if (DEBUG)
				Log.d(TAG, "被踢了");
		} else if (mState == State.OPENING) {
			if (DEBUG)
				Log.d(TAG, "登录失败");
		}
		// Both branches end in stopWorker; the state only selects the debug message.
		stopWorker();
	}

	// IO异常
	private void handleIOException(IOException e) {
		// stopWorker acts only from OPENING or OPENED, so an error handled after the session
		// closed does nothing.
		if (mState == State.OPENED) {
			if (DEBUG)
				Log.d(TAG, "IO异常", e);
			stopWorker();
		} else if (mState == State.OPENING) {
			if (DEBUG)
				Log.d(TAG, "IO异常", e);
			stopWorker();
		}
	}

	private void handleException(Exception e) {
		if (mState == State.OPENED) {
			if (DEBUG)
				Log.d(TAG, "异常", e);
			stopWorker();
		} else if (mState == State.OPENING) {
			if (DEBUG)
				Log.d(TAG, "异常", e);
			stopWorker();
		}
	}

	/**
	 * Teardown path for close() and every failure handler. Joining first waits for the worker to
	 * stop using mDB before it is closed; an interrupt during the wait is ignored.
	 * removeAllActions then drops results the worker posted, such as a pending login success,
	 * before the state returns to CLOSED.
	 */
	private void stopWorker() {
		if (mState == State.OPENING || mState == State.OPENED) {
			if (DEBUG)
				Log.d(TAG, "pending...");
			try {
				mWorkerThread.join();
			} catch (InterruptedException e) {

			}
			if (DEBUG)
				Log.d(TAG, "joined");
			mDB.close();
			mDB = null;
			mWorkerThread = null;
			mLoginResult = null;
			mPriceManager.close();
			mSessionInfo = null;
			removeAllActions();
			resetPriceChangeListeners();
			if (mMessageCenter != null) {
				mMessageCenter.shutdown();
				mMessageCenter = null;
			}
			changeState(State.CLOSED);
		}
	}

	public int getUserId() {
		// Returns -1 unless OPENED, when mLoginResult is set.
		return mState == State.OPENED ? mLoginResult.userId : -1;
	}

	/**
	 * Returns an empty string unless OPENED.
	 */
	public String getUsername() {
		return mState == State.OPENED ? mLoginResult.username : "";
	}

	/**
	 * Returns null unless OPENED; otherwise queries the session's database.
	 */
	public ProductEntry getProductByCode(String productCode) {
		return mState == State.OPENED ? mDB.queryProductByCode(productCode)
				: null;
	}

	/**
	 * A null listener is ignored and a null or empty list removes the listener's request.
	 * Otherwise the existing request gets the new list, kept by reference, or a new request is
	 * added, and recalcPriceList updates PriceManager.
	 */
	public void requestPrice(PriceChangeListener listener,
			List<Integer> priceIndexArray) {
		if (listener == null)
			return;
		if (priceIndexArray == null) {
			removePriceRequest(listener);
			return;
		}
		if (priceIndexArray.size() == 0) {
			removePriceRequest(listener);
			return;
		}

		PriceChangeRequest matchReq = null;

		int count = mPriceRequestList.size();
		for (int i = 0; i < count; i++) {
			PriceChangeRequest req = mPriceRequestList.get(i);
			PriceChangeListener l = req.listenerRef.get();
			if (l == null) {
				// Stepping back both i and count keeps the entry that shifts into slot i from
				// being skipped.
				mPriceRequestList.remove(i);
				--i;
				--count;
				continue;
			}
			if (l == listener) {
				matchReq = req;
				break;
			}
		}

		if (matchReq != null) {
			matchReq.priceIndexArray = priceIndexArray;
		} else {
			PriceChangeRequest newReq = new PriceChangeRequest();
			newReq.listenerRef = new WeakReference<MarketSession.PriceChangeListener>(
					listener);
			newReq.priceIndexArray = priceIndexArray;
			mPriceRequestList.add(newReq);
		}

		recalcPriceList();
	}

	private final List<WeakReference<StateChangeListener>> mStateChangeListeners = new ArrayList<WeakReference<StateChangeListener>>();

	private static class PriceChangeRequest {
		WeakReference<PriceChangeListener> listenerRef;
		List<Integer> priceIndexArray;
	}

	private final List<PriceChangeRequest> mPriceRequestList = new ArrayList<PriceChangeRequest>();

	/**
	 * Union of the live requests' indexes last sent to PriceManager; recalcPriceList compares
	 * against it to avoid resending the same set.
	 */
	private Set<Integer> mCurrentPriceIndexList = new HashSet<Integer>();

	/**
	 * Also drops requests whose listener was collected; recalcPriceList runs only if something was
	 * removed.
	 */
	private void removePriceRequest(PriceChangeListener listener) {
		boolean changed = false;

		// 移除该监听以及已失效的请求
		int count = mPriceRequestList.size();
		for (int i = 0; i < count; i++) {
			PriceChangeRequest req = mPriceRequestList.get(i);
			PriceChangeListener l = req.listenerRef.get();
			if (l == listener || l == null) {
				changed = true;
				mPriceRequestList.remove(i);
				--i;
				--count;
			}
		}

		if (changed) {
			recalcPriceList();
		}
	}

	/**
	 * Example: A asks for [1, 2] and B for [2, 3], giving {1, 2, 3}; if B is removed the set
	 * becomes {1, 2}, which differs, so PriceManager.requestPrice gets those two indexes in
	 * HashSet iteration order.
	 */
	private void recalcPriceList() {
		Set<Integer> newSet = new HashSet<Integer>();

		int count = mPriceRequestList.size();

		for (int i = 0; i < count; i++) {
			PriceChangeRequest req = mPriceRequestList.get(i);
			PriceChangeListener l = req.listenerRef.get();
			if (l == null) {
				mPriceRequestList.remove(i);
				--i;
				--count;
				continue;
			}
			for (int priceIndex : req.priceIndexArray)
				newSet.add(priceIndex);
		}

		if (!mCurrentPriceIndexList.equals(newSet)) {
			// 订阅列表修改
			mCurrentPriceIndexList = newSet;

			int[] indexArray = new int[newSet.size()];
			{
				int index = 0;
				for (int k : newSet) {
					indexArray[index++] = k;
				}
			}

			mPriceManager.requestPrice(indexArray);
		}
	}

	/**
	 * Called from stopWorker; it does not call PriceManager, which stopWorker closes itself.
	 */
	private void resetPriceChangeListeners() {
		mPriceRequestList.clear();
		mCurrentPriceIndexList.clear();
	}

	/**
	 * Each live listener gets only its own indexes that changed, in its own list order: a request
	 * for [5, 7, 9] with {7, 9, 11} changed receives [7, 9]; listeners with no overlap get no
	 * call.
	 */
	private void notifyPriceChange(Set<Integer> changedSet) {
		int count = mPriceRequestList.size();

		for (int i = 0; i < count; i++) {
			PriceChangeRequest req = mPriceRequestList.get(i);
			PriceChangeListener l = req.listenerRef.get();
			if (l == null) {
				mPriceRequestList.remove(i);
				--i;
				--count;
				continue;
			}

			List<Integer> ls = new ArrayList<Integer>();
			for (Integer k : req.priceIndexArray) {
				if (changedSet.contains(k))
					ls.add(k);
			}

			if (!ls.isEmpty()) {
				l.onPriceChanged(this, ls);
			}

		}
	}

	/**
	 * Outgoing packets queued by any thread, null when empty so the worker can test for work
	 * quickly; guarded by this.
	 */
	private List<InputData> mPendingInputDataList = null;

	/**
	 * Can be called from any thread: queues data and wakes the selector if the worker is blocked
	 * in select; otherwise the worker finds the queue on its next loop turn.
	 */
	public void writeDataPacket(byte[] data) {
		InputData d = new InputData();
		d.mBuffer = ByteBuffer.wrap(data);

		synchronized (this) {
			if (mPendingInputDataList == null)
				mPendingInputDataList = new ArrayList<InputData>();
			mPendingInputDataList.add(d);
		}

		synchronized (this) {
			if (mSelector != null)
				mSelector.wakeup();
		}
	}

	// 按产品代码返回缓存的产品实体
	public ProductEntry bindProductEntry(String productCode) {
		// Built once from the products known to TradSessionManager and reused after that; while
		// the database is closed or no product list exists it stays unbuilt and the call returns
		// null.
		if (mIFTCacheMap == null && mDB != null) {
			List<TradProductInfo> ls = TradSessionManager.getInstance()
					.getProducts();
			if (ls != null) {
				Set<String> productCodes = new HashSet<String>();
				for (TradProductInfo e : ls)
					productCodes.add(e.productCode);
				mIFTCacheMap = mDB.buildIFTCacheMap(productCodes, 18758);
			}
		}

		return mIFTCacheMap != null ? mIFTCacheMap.get(productCode) : null;
	}

	private Map<String, ProductEntry> mIFTCacheMap = null;

	/**
	 * Pending custom commands, keyed by the value matched against an incoming message's SID.
	 */
	private Map<Integer, CommandInfo> mCommandMap = new HashMap<Integer, CommandInfo>();

	/**
	 * canProcess and processCommandInWorkerThread run on the worker thread; processResult runs
	 * later on the Handler thread with either the result or the exception.
	 */
	public static interface CommandProcessor {
		boolean canProcess(int cmd, String json);

		Object processCommandInWorkerThread(int cmd, String json)
				throws Exception;

		void processResult(Object result, Exception exception);
	}

	private static class CommandInfo {
		int cmd;
		int seq;
		CommandProcessor processor;
		long startTime;
		int timeout;
	}

	private static class CommandResult {
		Exception exception;
		Object result;
	}

	private SessionInfo mSessionInfo;

	// 自定义处理一些返回数据
	private boolean processCustomCommands(int cmd, String json, JSONObject obj) {
		boolean handled = false;
		int sid = obj.optInt("SID", -1);

		// A message is claimed only when its SID has an entry whose cmd matches and whose
		// processor accepts it; the entry is then removed, so each registration handles one reply.
		final CommandInfo info = mCommandMap.get(sid);
		if (info != null && info.cmd == cmd
				&& info.processor.canProcess(cmd, json)) {
			// 是自定义命令
			mCommandMap.remove(sid);

			final CommandResult result = new CommandResult();

			try {
				result.result = info.processor.processCommandInWorkerThread(
						cmd, json);
			} catch (Exception e) {
				result.exception = e;
			}

			postAction(new Runnable() {

				@Override
				public void run() {
					info.processor.processResult(result.result,
							result.exception);
				}
			});

			handled = true;
		}
		return handled;
	}

	/**
	 * 按价格索引获取报价
	 */
	public PriceEntry getPrice(int priceIndex) {
		// Served by PriceManager regardless of session state.
		return mPriceManager.getPrice(priceIndex);
	}
}
