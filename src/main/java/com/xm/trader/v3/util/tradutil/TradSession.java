/*
 * Keeps one TCP session to a trading server by running a non-blocking socket loop on a worker
 * thread, and reports what happens to a Callback on the thread whose Looper backs mHandler. open
 * starts the worker, which connects and sends a login command first. After a successful login
 * reply, the worker moves commands queued by invoke into its write queue. Incoming bytes are split
 * into GBK JSON messages and dispatched by their "Bc" field. Results are posted to the handler,
 * which changes state and calls the callback; when the worker returns, processResult tears
 * everything down and reports why the session ended.
 */
package com.xm.trader.v3.util.tradutil;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.model.tradbean.TradProductInfo;
import com.xm.trader.v3.model.tradbean.TradUserInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class TradSession {
	private static final String TAG = TradSession.class.getSimpleName();
	
	/**
	 * Every method here is called from a runnable posted through postCallback, so all of them run
	 * on mHandler's thread.
	 */
	public interface Callback {
		
		public void onConnectFailed();
		
		public void onDisconnected();
		
		public void onKicked();
		
		public void onLoginFailed(String reason);
		
		public void onLoginSucceeded();
		
		/**
		 * orderCompleted is true when an order id known before this update is missing from the new
		 * order list.
		 */
		public void onUpdateUserInfo(boolean orderCompleted);
		
		public void onAddOrderResult(boolean succeed, String msg);
		
		public void onDelOrderResult(boolean succeed, String msg);
		
		public void onDelAllOrdersResult(boolean succeed, String msg);
		
	}
	
	private Callback mCallback;
	private String mHost;
	private int mPort;
	private String mUsername;
	private String mPassword;
	
	public TradSession(Callback callback, String host, int port, String username, String password) {
    	mCallback = callback;
		mHost = host;
		mPort = port;
		mUsername = username;
		mPassword = password;
	}
	
	/**
	 * Moves from CLOSED to OPENING in open, from OPENING to OPENED on the handler thread once
	 * login succeeds, and back to CLOSED in close or processResult.
	 */
	private enum State {
		CLOSED,
		OPENING,
		OPENED,
	}
	
	private State mState = State.CLOSED;
	
	private void changeState(State newState) {
		if (mState == newState) {
			return;
		}
		mState = newState;
	}
	
	/**
	 * removeMessages matches on both what and obj, so removeCallbacks drops only the messages
	 * posted by postCallback, including runnable messages.
	 */
	private static final int HANDLER_ID = 100;
	private static final String HANDLER_TAG = "handler";
	
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the session must
	 * be created on a thread that has a Looper.
	 */
	private Handler mHandler = new Handler();
	
	private void removeCallbacks() {
		mHandler.removeMessages(HANDLER_ID, HANDLER_TAG);
	}
	
	private void postCallback(Runnable runnable) {
		Message msg = Message.obtain(mHandler, runnable);
		msg.what = HANDLER_ID;
		msg.obj = HANDLER_TAG;
		msg.sendToTarget();
	}
	
	/**
	 * Does nothing unless CLOSED; otherwise it starts a new worker whose final WorkerResult is
	 * posted to processResult.
	 */
	public void open() {
		if (mState != State.CLOSED) {
			return;
		}
		
		// A new list replaces the null left by stopWorker, so each session starts with an empty
		// command queue.
		mCommandQueue = new ArrayList<TradCommand>();

		mWorkerThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				WorkerResult result = null;
				try {
					result = workerMain();
				} catch (IOException e) {
					result = makeResult(Error.IO_EXCEPTION);
				} catch (InterruptedException e) {
					// The only interrupt issued in this class comes from close, which already
					// cleans up, so nothing is posted and no callback fires.
					return;
				} catch (JSONException e) {
					result = makeResult(Error.BAD_JSON);
				}

				final WorkerResult finalResult = result;
				postCallback(new Runnable() {
					
					@Override
					public void run() {
						processResult(finalResult);
					}
					
				});
			}
			
		});
		mWorkerThread.start();

		// Posted results run on mHandler's thread, so when open is called on that thread they are
		// processed only after this state change.
		changeState(State.OPENING);
	}
	
	/**
	 * Interrupting wakes a worker that is blocked in Selector.select, and checkInterrupted then
	 * ends the loop; stopWorker joins the thread, so the caller blocks until the socket is closed.
	 */
	public void close() {
		if (mState == State.CLOSED) {
			return;
		}
		
		if (mWorkerThread != null) {
			mWorkerThread.interrupt();
		}
		stopWorker();
		
		changeState(State.CLOSED);
	}
	
	public boolean invokeLoadUserInfo() {
		return invoke(TradLoadUserInfoCommand.build());
	}
	
	public boolean invokeDelOrder(int orderId) {
		return invoke(TradDelOrderCommand.build(orderId));
	}
	
	public boolean invokeDelAllOrders() {
		return invoke(TradDelAllOrdersCommand.build());
	}
	
	public boolean invokeAddOrder(String productCode, boolean buy, double lots, double price, int limit, Double loss)
	{
		return invoke(TradAddOrderCommand.build(productCode, buy, lots, price, limit, loss));
	}

	private Thread mWorkerThread = null;
	
	/**
	 * Returns false unless the login has completed; otherwise it queues the command and wakes the
	 * selector so the loop picks the command up without waiting for network traffic.
	 */
	public boolean invoke(TradCommand command) {
		if (mState != State.OPENED) {
			return false;
		}
		
		synchronized (mCommandQueue) {
			mCommandQueue.add(command);
		}
		
		// This lock matches the one used when workerMain publishes mSelector, so the wakeup
		// reaches the selector that the worker is blocked on.
		synchronized (this) {
			if (mSelector != null) {
		    	mSelector.wakeup();
			}
		}
		
		return true;
	}
	
	private List<TradCommand> mCommandQueue = null;
	private Selector mSelector = null;
	
	/**
	 * buffer wraps data and its position records how much has been written, so a partial write
	 * resumes at the next writable event.
	 */
	private static class CommandData {
		TradCommand cmd;
		byte[] data;
		ByteBuffer buffer;
	}
	
	/**
	 * State persists across parse calls, so a message split over several reads is joined in
	 * lineCache. crState counts progress through the "\r\n\r\n" terminator: 0 means collecting
	 * bytes, and 1, 2 and 3 follow each terminator byte. For "{}\r\n\r\n", "{}" is parsed at the
	 * final '\n'. Any '\r' that does not start the full terminator throws, so a payload cannot
	 * contain '\r'.
	 */
	private static class JSONParser {
		static final String CHARSET = "gbk";
		
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		byte[] lineCache = new byte[2048];
		int lineCacheOffset = 0;
		int crState = 0;
		int count;
		
		List<JSONObject> parse(SocketChannel ch) throws IOException, JSONException {
			List<JSONObject> objects = new ArrayList<JSONObject>();
			
	    	// Reads at most 1024 bytes into the empty buffer; -1 means the peer closed the stream,
	    	// which ends the session as IO_EXCEPTION.
	    	count = ch.read(buffer);
	    	if (count < 0) {
	    		throw new IOException("EOS");
	    	}

			// Flipping exposes exactly the count bytes just read to get().
			buffer.flip();
			// messages are terminated by "\r\n\r\n"
	    	for (int i = 0; i < count; i++) {
	    		byte b = buffer.get();
	    		switch (crState) {
	    		case 0:
	    			if (b == '\r') {
	    				crState++;
	    				continue;
	    			}
	    			// Doubles the cache when it is full, for example from 2048 to 4096 bytes,
	    			// keeping the bytes already collected.
	    			if (lineCacheOffset >= lineCache.length) {
	    				byte[] newCache = new byte[lineCache.length * 2];
	    				System.arraycopy(lineCache, 0, newCache, 0, lineCache.length);
	    				lineCache = newCache;
	    			}
	    			lineCache[lineCacheOffset++] = b;
	    			break;
	    		case 1:
	    			if (b != '\n') {
	    				throw new IOException("bad");
	    			}
	    			crState++;
	    			break;
	    		case 2:
	    			if (b != '\r') {
	    		    	throw new IOException("bad");
	    			}
	    			crState++;
	    			break;
	    		case 3:
	    			if (b != '\n') {
	    				throw new IOException("bad");
	    			}
	    			crState = 0;
	    			String str = new String(lineCache, 0, lineCacheOffset, CHARSET);
	    			// A bare terminator gives an empty string and yields no object.
	    			if (!TextUtils.isEmpty(str)) {
	    				JSONObject obj = new JSONObject(str);
	    				objects.add(obj);
	    			}
	    			lineCacheOffset = 0;
	    			break;
	    		}
    		}
			
			// Every byte was consumed above, so clearing lets the next read start again at index
			// 0.
			buffer.clear();

			return objects;
		}
		
	}
	
	/**
	 * Thread.interrupted clears the flag while testing it, so each interrupt is reported once.
	 */
	private void checkInterrupted() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	/**
	 * mSelector is published so invoke can wake the loop; the finally block closes the channel and
	 * selector however workerInner ends, including on interrupt or exception.
	 */
	private WorkerResult workerMain() throws IOException, InterruptedException, JSONException {
		Selector selector = null;
		SocketChannel ch = null;
		try {
			selector = SelectorUtil.open();
	    	ch = SocketChannel.open();
	    	synchronized (this) {
	    		mSelector = selector;
	    	}
	    	return workerInner(selector, ch);
		} finally {
			mSelector = null;
			try {
				if (ch != null && ch.isOpen()) {
					ch.close();
				}
				if (selector != null && selector.isOpen()) {
					selector.close();
				}
			}
			catch (IOException e) {}
		}
	}
	private WorkerResult workerInner(Selector selector, SocketChannel ch) throws IOException, InterruptedException, JSONException {
    	ch.configureBlocking(false);
    	ch.register(selector, SelectionKey.OP_CONNECT);
		// A non-blocking connect usually stays pending; the select below waits for OP_CONNECT for
		// at most the network timeout.
		ch.connect(new InetSocketAddress(mHost, mPort));

		checkInterrupted();
		selector.select(App.getNetworkTimeout());
		checkInterrupted();

		// finishConnect returns false when the connect is still pending after the timeout; a
		// refused connect throws, which ends the session as IO_EXCEPTION.
		if (!ch.finishConnect()) {
			return makeResult(Error.CONNECT_FAILED);
		}
		
		JSONParser parser = new JSONParser();

		boolean authenticated = false;
		int uid = 0;
    	// Registering again with the same selector replaces the interest set of the existing key.
    	ch.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
		
		Queue<CommandData> bufferQueue = new LinkedList<CommandData>();
		
		{
			// Login always goes out first, encoded with uid 0 and no command id, before any user
			// command is accepted.
			CommandData cmdData = new CommandData();
			cmdData.cmd = TradLoginCommand.build(mUsername, mPassword);
			cmdData.data = cmdData.cmd.encode(0, null);
			cmdData.buffer = ByteBuffer.wrap(cmdData.data);
			bufferQueue.add(cmdData);
		}

		while (true) {
			checkInterrupted();
			selector.select();
			checkInterrupted();

			// User commands are encoded only after login, because encode needs the uid taken from
			// the login reply; a null command id becomes "".
			if (authenticated) {
				synchronized (mCommandQueue) {
					if (!mCommandQueue.isEmpty()) {
						for (final TradCommand cmd : mCommandQueue) {
							CommandData cmdData = new CommandData();
							cmdData.cmd = cmd;
							String commandId = cmd.getCommandId();
							if (commandId == null) {
								commandId = "";
							}
							cmdData.data = cmd.encode(uid, commandId);
							cmdData.buffer = ByteBuffer.wrap(cmdData.data);
							bufferQueue.add(cmdData);
						}
						
						mCommandQueue.clear();
					}
				}
			}
			
	    	Iterator<SelectionKey> it;
	    	it = selector.selectedKeys().iterator();
	    	while (it.hasNext()) {
	    		SelectionKey key = it.next();
	    		it.remove();
	    		
	    		if (key.isReadable() && key.channel() == ch) {
		    		List<JSONObject> objects = parser.parse(ch);
		    		for (JSONObject json : objects) {
			    		// Before authentication only "login" replies are handled, and any other
			    		// message is dropped.
			    		if (!authenticated) {
							String cmd = json.getString("Bc");
							if ("login".equalsIgnoreCase(cmd)) {
								JSONObject para = new JSONObject(json.getString("Para"));
								final TradLoginResponse response = TradLoginResponse.parse(para);
								if (!response.succeeded) {
									return makeResult(Error.LOGIN_FAILED, response.reason);
								}
								
								authenticated = true;
								uid = response.uid;

								// OPENED is set later on the handler thread, so invoke still
								// returns false until this runnable has run.
								postCallback(new Runnable() {
									
									@Override
									public void run() {
										processLoginSucceeded(response);
									}
									
								});
								
							}
			    		} else {
			    			WorkerResult result = processJson(json);
			    			if (result != null) {
			    				return result;
			    			}
			    		}
	    			}
	    	    }
	    	    
	    		// Only the head of the queue is written, so commands go out in order; a partly
	    		// written head stays queued for the next writable event.
	    		if (key.isWritable() && key.channel() == ch) {
	    	    	CommandData cmdData = bufferQueue.peek();
	    	    	if (cmdData != null) {
		    	    	ch.write(cmdData.buffer);

		    	    	if (!cmdData.buffer.hasRemaining()) {
							bufferQueue.poll();
		    	    		if (cmdData.cmd != null) {
								final CommandData cmd = cmdData;
		    	    			postCallback(new Runnable() {
									
									@Override
									public void run() {
										notifyCommandSent(cmd);
									}
									
								});
		    	    		}
		    	    	}
	    	    	}
	    	    }

	    	}

	    	// A connected socket is almost always writable, so OP_WRITE is requested only while
	    	// data is pending; otherwise select would return at once in a busy loop.
	    	if (!bufferQueue.isEmpty()) {
	        	ch.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
	    	} else {
	    		ch.register(selector, SelectionKey.OP_READ);
	    	}
		}
		
		
	}
	
	/**
	 * Called from close and from processResult; in the second case the worker has just posted its
	 * last message, so join returns quickly. Clearing the handler queue drops results that are
	 * still pending, so no callback fires after teardown.
	 */
	private void stopWorker() {
		if (mWorkerThread != null) {
			try {
				mWorkerThread.join();
			} catch (InterruptedException e) {}
			mWorkerThread = null;
		}
		
		mCommandQueue = null;
		
		mUserInfo = null;
		mProducts = null;

		removeCallbacks();
	}

	private enum Error {
		CONNECT_FAILED,
		IO_EXCEPTION,
		BAD_JSON,
		KICKED,
		LOGIN_FAILED,
	}
	
	/**
	 * reason is set only for LOGIN_FAILED, taken from the login reply.
	 */
	private static class WorkerResult {
		Error error;
		String reason;
	}

	private WorkerResult makeResult(Error error, String reason) {
		WorkerResult result = new WorkerResult();
		result.error = error;
		result.reason = reason;
		return result;
	}
	
	private WorkerResult makeResult(Error error) {
		return makeResult(error, null);
	}

	/**
	 * Returns a result only for "outoff_user", which ends the session as KICKED; other known
	 * replies are parsed on the worker and handed to the handler, and unknown ones are only
	 * logged.
	 */
	private WorkerResult processJson(JSONObject obj) throws JSONException {
		Log.d(TAG, "json: " + obj);
		String cmd = obj.getString("Bc");
		if ("load_userinfo".equalsIgnoreCase(cmd)) {
			JSONObject para = new JSONObject(obj.getString("Para"));
			final TradLoadUserInfoResponse response = TradLoadUserInfoResponse.parse(para);
			postCallback(new Runnable() {
				
				@Override
				public void run() {
					processLoadUserInfoResult(response);
				}
				
			});
		} else if ("add_order_net_real".equalsIgnoreCase(cmd)) {
			JSONObject para = new JSONObject(obj.getString("Para"));
			final TradDelOrderResponse response = TradDelOrderResponse.parse(para);
			postCallback(new Runnable() {
				
				@Override
				public void run() {
					processAddOrderResult(response);
				}
				
			});
		} else if ("del_order_net_real".equalsIgnoreCase(cmd)) {
			JSONObject para = new JSONObject(obj.getString("Para"));
			final TradDelOrderResponse response = TradDelOrderResponse.parse(para);
			postCallback(new Runnable() {
				
				@Override
				public void run() {
					processDelOrderResult(response);
				}
				
			});
		} else if ("del_all_order_net_real".equalsIgnoreCase(cmd)) {
			JSONObject para = new JSONObject(obj.getString("Para"));
			final TradDelOrderResponse response = TradDelOrderResponse.parse(para);
			postCallback(new Runnable() {
				
				@Override
				public void run() {
					processDelAllOrdersResult(response);
				}
				
			});
		} else if ("outoff_user".equalsIgnoreCase(cmd)) {
			return makeResult(Error.KICKED);
		} else if ("xt".equalsIgnoreCase(cmd)) {
			
		} else {
			Log.d(TAG, "json: " + obj);
		}
		
		return null;
	}
	
	/**
	 * The state before closing separates failures during setup from failures afterwards: an
	 * IO_EXCEPTION while OPENING reports onConnectFailed, while the same error once OPENED reports
	 * onDisconnected.
	 */
	private void processResult(WorkerResult result) {
		stopWorker();
		State oldState = mState;
		changeState(State.CLOSED);

		switch (result.error) {
		case CONNECT_FAILED:
			mCallback.onConnectFailed();
			break;
		case KICKED:
			if (oldState == State.OPENING) {
				/* call onConnectFailed factually */
				mCallback.onConnectFailed();
			} else {
				mCallback.onKicked();
			}
			break;
		case LOGIN_FAILED:
			mCallback.onLoginFailed(result.reason);
			break;
		default:
			if (oldState == State.OPENING) {
				mCallback.onConnectFailed();
			} else {
				mCallback.onDisconnected();
			}
			break;
		}
	}

    private List<TradProductInfo> mProducts = null;
    private TradUserInfo mUserInfo = null;
    
	/**
	 * Products come only from the login reply; user info starts with just the uid and is filled in
	 * by later load_userinfo replies.
	 */
	private void processLoginSucceeded(TradLoginResponse response) {
		mProducts = response.products;
		mUserInfo = new TradUserInfo();
		mUserInfo.userId = response.uid;

		changeState(State.OPENED);
		
		mCallback.onLoginSucceeded();
	}
	
	private void processLoadUserInfoResult(TradLoadUserInfoResponse response) {
		mUserInfo.name = response.name;
		mUserInfo.price = response.price;
		mUserInfo.loan = response.loan;
		
		// On the first load the old order list is null, so nothing counts as completed. For
		// example, old orders {1, 2} and new orders {2} give true, because id 1 is gone.
		boolean orderCompleted = false;
		if (mUserInfo.orders != null) {
			Set<Integer> orderIds = new HashSet<Integer>();
			if (response.orders != null) {
				for (TradOrderInfo order : response.orders) {
					orderIds.add(order.orderId);
				}
			}
			
			for (TradOrderInfo order : mUserInfo.orders) {
				if (!orderIds.contains(order.orderId)) {
					orderCompleted = true;
					break;
				}
			}
		}

		mUserInfo.positions = response.positions;
		mUserInfo.orders = response.orders;

		mCallback.onUpdateUserInfo(orderCompleted);
	}
	
	private void processAddOrderResult(TradDelOrderResponse response) {
		mCallback.onAddOrderResult(response.succeeded, response.message);
	}
	
	private void processDelOrderResult(TradDelOrderResponse response) {
		mCallback.onDelOrderResult(response.succeeded, response.message);
	}
	
	private void processDelAllOrdersResult(TradDelOrderResponse response) {
		mCallback.onDelAllOrdersResult(response.succeeded, response.message);
	}
	
	private void notifyCommandSent(CommandData cmd) {
		
	}

	/**
	 * Null before login succeeds and after stopWorker runs.
	 */
	public List<TradProductInfo> getProducts() {
		return mProducts;
	}
	
	public TradUserInfo getUserInfo() {
		return mUserInfo;
	}
	
}
