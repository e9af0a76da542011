/*
 * Keeps one non-blocking TCP connection to a quote server on a worker thread, sends JSON price
 * subscriptions and decodes little-endian binary price packets into a per-index cache. The worker
 * owns the socket and selector. Other threads hand it outgoing packets through
 * mPendingInputDataList and wake it via mSelector, both guarded by this object's monitor. Decoded
 * offers flow back through mPendingOfferItemList and are applied, like state changes, in actions
 * posted to mHandler. A worker failure posts a handler that calls stopWorker, which returns to
 * CLOSED so the next requestPrice reconnects.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.tradbean.PriceEntry;
import com.xm.trader.v3.util.MarketDataUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteSource {

	private static final String TAG = QuoteSource.class.getSimpleName();

	private static final boolean DEBUG = false;

	public interface Callback {

		void onPriceChanged(QuoteSource source, Set<Integer> priceIndexSet);
	}


	private static class AbortException extends Exception {}



	private List<InputData> mPendingInputDataList = null;

	public static class Configuration {
		String host;

		int port;

		public int cacheHint;
	}

	public enum State {

		CLOSED,

		OPENING,

		OPENED
	}

	private Configuration mConfig;
	private State mState = State.CLOSED;

	public State getState() {
		return mState;
	}

	private void changeState(State newState) {
		if (mState != newState) {
			if (DEBUG) {
				Log.v(TAG, String.format(
						"State changed: %s to %s",
						mState.name(),
						newState.name()));
			}
			mState = newState;
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper, and
	 * every action from postAction runs on that thread.
	 */
	final private Handler mHandler = new Handler();
	private Thread mWorkerThread = null;
	/**
	 * Set by close() and checked by checkWorker and the connect loop. Once it is true, the worker
	 * leaves through AbortException.
	 */
	private boolean mWorkerAbort = false;

	private Configuration mNewConfig = null;
	public void setConfiguration(Configuration config) {
		mNewConfig = config;
	}


	/**
	 * Armed by open() so that only the first heartbeat after connecting triggers
	 * handleLoginSucceeded.
	 */
	private boolean mFirstPacket = false;
	/**
	 * Non-null only while the worker waits on a selector it can be woken from. writeDataPacket
	 * calls wakeup on it so queued output is noticed without waiting for network traffic.
	 */
	private Selector mSelector = null;

	private WeakReference<Callback> mCallbackRef = null;

	public void setCallback(Callback callback) {
		if (callback == null) {
			mCallbackRef = null;
		} else {
			mCallbackRef = new WeakReference<Callback>(callback);
		}
	}


	/**
	 * Starts the worker and moves to OPENING; only the first heartbeat moves the source to OPENED.
	 * AbortException ends the worker quietly because close is already tearing down, while other
	 * exceptions post handleIOException or handleException to the handler thread.
	 */
	public void open() {

		if (mState != State.CLOSED) {
			throw new IllegalStateException();
		}

		if (mNewConfig == null) {
			throw new RuntimeException("No configuration");
		}

		if (DEBUG) {
			Log.v(TAG, "open");
		}

		mConfig = mNewConfig;

		mFirstPacket = true;

		mWorkerThread = new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					runWorkerThread();
				} catch (AbortException e) {
					if (DEBUG) {
						Log.v(TAG, "AbortException");
					}
				} catch (final IOException e) {
					if (DEBUG) {
						Log.i(TAG, "IOException", e);
					}
					postAction(new Runnable() {

						@Override
						public void run() {
							handleIOException(e);
						}
					});
				} catch (final Exception e) {
					if (DEBUG) {
						Log.w(TAG, "Exception", e);
					}
					postAction(new Runnable() {

						@Override
						public void run() {
							handleException(e);
						}
					});
				}
			}
		});

		mWorkerAbort = false;

		mWorkerThread.start();

		changeState(State.OPENING);
	}

	/**
	 * Returns null for indexes never requested, already evicted or still waiting for their first
	 * type 2 packet, because only a full replacement fills CacheItem.offer.
	 */
	public PriceEntry getPrice(int priceIndex) {
		CacheItem c = mCache.get(priceIndex);
		return (c != null ? c.offer : null);
	}

	private static class OfferItem {

		int type;

		PriceEntry offer;
	}

	private static class InputData {

		private ByteBuffer mBuffer;
	}

	/**
	 * age counts the cache-changing requests since this index was last asked for; 0 means it was
	 * part of the latest one.
	 */
	private static class CacheItem {
		int age;
		PriceEntry offer;
	}

	/**
	 * The worker never touches this map; decoded offers reach it only through posted
	 * processPendingOfferItems calls.
	 */
	private final Map<Integer, CacheItem> mCache;
	{
		mCache = new HashMap<Integer, QuoteSource.CacheItem>();
	}


	private List<OfferItem> mPendingOfferItemList = null;

	/**
	 * Every posted action is tagged with what 100 so that removeAllActions cancels exactly these.
	 */
	private void postAction(Runnable runnable) {
		Message msg = Message.obtain(mHandler, runnable);
		msg.what = 100;
		mHandler.sendMessage(msg);
	}

	private void removeAllActions() {
		mHandler.removeMessages(100);
	}

	/**
	 * The abort flag and interrupt come before the join: the interrupt makes a blocked select
	 * return, so join does not sit out the network wait.
	 */
	public void close() {
		if (mState == State.OPENING || mState == State.OPENED) {
			mWorkerAbort = true;
			mWorkerThread.interrupt();
			stopWorker();
		}
	}

	private void checkWorker() throws AbortException {
		if (mWorkerAbort) {
			throw new AbortException();
		}
	}

	/**
	 * Joins first and only then removes posted actions, so an error or login action posted by the
	 * finishing worker is dropped and never runs against a closed source. Clearing pending offers
	 * and mCache means a reopened source starts empty.
	 */
	private void stopWorker() {

		if (mState == State.OPENING || mState == State.OPENED) {

			try {
				mWorkerThread.join();
			} catch (InterruptedException e) {
			}
			mWorkerThread = null;

			removeAllActions();
			synchronized (this) {
				mPendingOfferItemList = null;
			}

			mCache.clear();

			changeState(State.CLOSED);
		}
	}

	/**
	 * Sends nothing when every requested index is already cached. Otherwise it ages and trims the
	 * cache, then sends the whole list, duplicates included.
	 */
	public void requestPrice(final List<Integer> priceIndexArray) {

		if (mState == State.CLOSED) {
			open();
		}

		final Set<Integer> newSet = new HashSet<Integer>(priceIndexArray);
		if (!mCache.keySet().containsAll(newSet)) {

			// Requested indexes reset to age 0, and every other cached index grows one older.
			for (Map.Entry<Integer, CacheItem> e : mCache.entrySet()) {
				CacheItem c = e.getValue();
				if (newSet.contains(e.getKey())) {
					c.age = 0;
				} else {
					++c.age;
				}
			}

			for (Integer e : newSet) {
				if (!mCache.containsKey(e)) {
					CacheItem c = new CacheItem();
					c.age = 0;
					mCache.put(e, c);
				}
			}

			List<Integer> sortedKeys = new ArrayList<Integer>(mCache.keySet());
			// Ascending age puts the current request first, and because the sort is stable, ties
			// keep the HashMap's iteration order.
			Collections.sort(sortedKeys, new Comparator<Integer>() {

				@Override
				public int compare(Integer lhs, Integer rhs) {
					return mCache.get(lhs).age - mCache.get(rhs).age;
				}
			});

			// remove from cache any offer items that are older than the most recent
			// cacheHint offers

			int limit = Math.max(newSet.size(), mConfig.cacheHint);
			for (int i = limit; i < sortedKeys.size(); ++i) {
				mCache.remove(sortedKeys.get(i));
			}

			try {
				byte[] packet = buildRequestJson(priceIndexArray);
				writeDataPacket(packet);
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}


	/**
	 * Callable from any thread: the bytes are queued under the monitor and sent by the worker on
	 * its next pass. Data queued while the worker is still connecting waits in the list and is
	 * flushed on the first pass of the main loop.
	 */
	public void writeDataPacket(byte[] data) {

		// add data to pending data list

		InputData d = new InputData();
		d.mBuffer = ByteBuffer.wrap(data);

		synchronized (this) {
			if (mPendingInputDataList == null) {
				mPendingInputDataList = new ArrayList<InputData>();
			}
			mPendingInputDataList.add(d);

			if (DEBUG) {
				Log.v(
						TAG,
						String.format("Packet data pending "));

			}
		}

		synchronized (this) {
			if (mSelector != null) {
				mSelector.wakeup();
			}
		}

	}


	//---------------------------------------------------------------------------

	private void runWorkerThread() throws AbortException, IOException {

		// Connects within App.getNetworkTimeout() milliseconds, then loops until an exception. On
		// each wakeup it flushes queued output and drains readable bytes through a small parsing
		// state machine. The nested finally blocks close the channel and selector and clear
		// mSelector on every exit.
		Selector selector = Selector.open();
		try {
			SocketChannel ch = SocketChannel.open();
			try {
				ch.configureBlocking(false);
				ch.register(selector, SelectionKey.OP_CONNECT);
				ch.connect(new InetSocketAddress(mConfig.host, mConfig.port));
				synchronized (this) {
					mSelector = selector;
				}

				try {
					long wait = App.getNetworkTimeout();
					long deadline = System.currentTimeMillis() + wait;
					// select returns 0 on timeout or on a wakeup from writeDataPacket. The
					// remaining time is recomputed from the fixed deadline, so wakeups do not
					// extend the total wait. Example: with a 5000 ms timeout, a wakeup after 2000
					// ms leaves 3000 ms.
					while (selector.select(wait) == 0 && !mWorkerAbort) {
						wait = deadline - System.currentTimeMillis();
						if (wait <= 0) {
							break;
						}
					}
				} finally {
					synchronized (this) {
						mSelector = null;
					}
				}

				checkWorker();

				// In non-blocking mode finishConnect returns false while the connection is still
				// pending, which here means the wait above ran out.
				if (ch.finishConnect()) {
					if (DEBUG) {
						Log.i(TAG, "finishConnect complete");
					}
				} else {
					if (DEBUG) {
						Log.w(TAG, "finishConnect not complete");
					}
					throw new IOException("finishConnect() failed");
				}

				ByteBuffer buffer = ByteBuffer.allocate(1024);

				// Every multi-byte field read from this buffer is little-endian.
				buffer.order(ByteOrder.LITTLE_ENDIAN);

				// Registering again replaces the interest set of the existing key. Write interest
				// makes the next select return as soon as the socket is writable, so output queued
				// during connect goes out promptly.
				ch.register(selector, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
				synchronized (this) {
					mSelector = selector;
				}

				List<ByteBuffer> pendingWriteData = new ArrayList<ByteBuffer>();

				// if inside countMode==true then countType and countRemain will be set

				boolean countMode = false;

				int countType = 0;

				int countRemain = 0;

				while (true) {

					checkWorker();

					selector.select();

					checkWorker();

					{
						List<InputData> pendingInputDataList;
						synchronized (this) {
							// Swapping the list out under the lock lets other threads keep queuing
							// while the worker writes.
							pendingInputDataList = mPendingInputDataList;
							mPendingInputDataList = null;
						}

						if (pendingInputDataList != null) {
							for (InputData d: pendingInputDataList) {
								pendingWriteData.add(d.mBuffer);
							}

							pendingInputDataList.clear();

							pendingWriteData = writeData(ch,pendingWriteData);

							// Unwritten data turns write interest back on; the writable branch
							// drops to read-only interest once everything is sent.
							if (pendingWriteData.size() > 0) {
								ch.register(selector, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
							}
						}
					}

					Set<SelectionKey> keys = selector.selectedKeys();

					Iterator<SelectionKey> it = keys.iterator();

					while (it.hasNext()) {

						SelectionKey key = it.next();

						// Selected keys must be removed by hand, or they would still count as
						// selected on the next pass.
						it.remove();

						if (key.isReadable() && key.channel() == ch) {

							// New bytes are appended after any partial unit left at the front by
							// the previous compact.
							int n = ch.read(buffer);

							// End of stream (-1) falls to the else branch and ends the connection
							// as an IOException.
							if (n >= 0) {
								// valid response data - demux from input buffer
								boolean bLoop = true;
								// Each pass flips to read mode, consumes at most one unit (a
								// heartbeat byte, a count header or one body), then compacts so
								// leftovers move to index 0. Too few bytes for the next unit set
								// bLoop false, and the compact keeps those bytes for the next
								// read.
								while (bLoop) {
									
									int bodySize;
									byte type;

									buffer.flip();

									if (countMode == false) {

										if (buffer.remaining() >= 1) {

											type = buffer.get();

											// Rewinding after the peek puts the type byte back:
											// the heartbeat case skips it with position(1), and
											// the header case reads it again.
											buffer.rewind();

											// IMPORTANT: add packet type to this switch to enable it
											switch (type) {
											case 16:
												// heartbeat; the first one signals a successful login
												if (mFirstPacket) {
													mFirstPacket = false;
													postAction(new Runnable(){

														@Override
														public void run() {
															handleLoginSucceeded();
														}

													});
												}
												buffer.position(1);
												break;


											// array based items: 1 byte type followed by an int item count

											case 2:
											case 3:
											case 4:
											case 6:
												if (buffer.remaining() >= MarketDataUtils.HEADER_SIZE) {
													buffer.get();
													// A count of zero or less leaves countMode false, so
													// the header is consumed with no bodies after it.
													countRemain = buffer.getInt();
													if (countRemain > 0) {
														countMode = true;
														countType = type;
													}
													break;
												}else{
													bLoop = false;
												}
												break;

											default:
												// An unknown type ends the worker with an
												// IOException, so an error action is posted; the
												// finally blocks still close channel and selector.
												throw new IOException("Unknown type " + type);
											}
										} else {
											bLoop = false;
										}
									} else {

										bodySize = 0;

										switch (countType) {

										case 2:
											bodySize = MarketDataUtils.BODY2_SIZE;
											break;

										case 3:
											bodySize = MarketDataUtils.BODY3_SIZE;
											break;

										case 4:
											bodySize = MarketDataUtils.BODY4_SIZE;
											break;

										case 6:
											// Type 6 bodies are skipped whole: readBody returns
											// without reading, and position(bodySize) steps past
											// them.
											bodySize = 166;
											break;

										default:
											throw new AssertionError("Unknown type " + countType);
										}

										if (buffer.remaining() >= bodySize) {

											 readBody(countType, buffer);
											 // An absolute position works because compact always
											 // leaves the current unit at index 0. It steps over
											 // the full body however much readBody consumed.
											 buffer.position(bodySize);

											--countRemain;
											if (countRemain == 0) {
												countMode = false;
											}

										} else {
											bLoop = false;
										}
									}
									buffer.compact();
								}
							} else {
								throw new IOException("n < 0");
							}
						}

						if (key.isWritable() && key.channel() == ch) {

							pendingWriteData = QuoteSource.writeData(ch,pendingWriteData);

							if (pendingWriteData.size() == 0) {
								ch.register(selector, SelectionKey.OP_READ);
							}
						}
					}
				}
			} finally {
				ch.close();
			}
		} finally {
			synchronized (this) {
				mSelector = null;
			}
			selector.close();
		}
	}


	/**
	 * Decodes one body into a fresh PriceEntry and queues it: type 2 carries a full quote, type 3
	 * only the five-level book and type 4 the latest trade fields. The first item queued after a
	 * drain posts one processPendingOfferItems, and later items join the same list, so a burst
	 * produces one callback.
	 */
	private void readBody(int type, ByteBuffer buffer) {

		PriceEntry offer = new PriceEntry();
		offer.priceIndex = 0;

		if (type == 2) {
			// NowPrice
			 offer.time = buffer.getInt()*1000L;
			 // ORing into the zeroed field stores the signed 16-bit index as read.
			 offer.priceIndex |= buffer.getShort();
			offer.latestPrice = buffer.getFloat();
			offer.latestBuyPrice = buffer.getFloat();
			offer.highestPrice = buffer.getFloat();
			offer.lowestPrice = buffer.getFloat();
			offer.openPrice = buffer.getFloat();
			offer.closePrice = buffer.getFloat();
			offer.volume = buffer.getFloat();
			offer.amount = buffer.getFloat();
			int i;
			for (i=0;i<5;i++)
				offer.buyPrice[i] = buffer.getFloat();
			for (i=0;i<5;i++)
				offer.buyVolume[i] = buffer.getFloat();
			for (i=0;i<5;i++)
				offer.sellPrice[i] = buffer.getFloat();
			for (i=0;i<5;i++)
				offer.sellVolume[i] = buffer.getFloat();

		} else if (type == 3) {
			// DealPrice
			offer.priceIndex |= buffer.getShort();
			int i;
			for (i=0;i<5;i++)
				offer.buyPrice[i] = buffer.getFloat();
			for (i=0;i<5;i++)
				offer.buyVolume[i] = buffer.getFloat();
			for (i=0;i<5;i++)
				offer.sellPrice[i] = buffer.getFloat();
			for (i=0;i<5;i++)
				offer.sellVolume[i] = buffer.getFloat();


		} else if (type == 4) {
			// RealTimePrice
		     offer.time = buffer.getInt()*1000L;
			offer.priceIndex |= buffer.getShort();
			offer.latestPrice = buffer.getFloat();
			offer.latestBuyPrice = buffer.getFloat();
			offer.volume = buffer.getFloat();
			offer.amount = buffer.getFloat();

		} else {
			return;
		}

		synchronized (this) {
			if (mPendingOfferItemList == null) {
				mPendingOfferItemList = new ArrayList<OfferItem>();
				postAction(new Runnable(){

					@Override
					public void run() {
						processPendingOfferItems();
					}
				});
			}

			OfferItem item = new OfferItem();
			item.type = type;
			item.offer = offer;
			mPendingOfferItemList.add(item);
		}
	}

	/**
	 * Runs on the handler thread. The callback gets each changed index once, even when several
	 * items in the batch touched it.
	 */
	private void processPendingOfferItems() {

		List<OfferItem> pendingOfferItems;
		synchronized (this) {
			pendingOfferItems = mPendingOfferItemList;
			mPendingOfferItemList = null;
		}

		if (pendingOfferItems != null) {

			Set<Integer> changedSet = new HashSet<Integer>();
			for (OfferItem e : pendingOfferItems) {
				if (processOfferItem(e)) {
					changedSet.add(e.offer.priceIndex);
				}
			}

			if (mCallbackRef != null && !changedSet.isEmpty()) {
				Callback callback = mCallbackRef.get();
				if (callback != null) {
					callback.onPriceChanged(this, changedSet);
				}
			}
		}
	}

	/**
	 * Items for indexes no longer in mCache are dropped. Types 3 and 4 only patch an existing
	 * offer, so they are ignored until a type 2 has filled it. Returns true only when the cached
	 * data changed.
	 */
	private boolean processOfferItem(OfferItem item) {

		CacheItem c = mCache.get(item.offer.priceIndex);
		if (c != null) {

			if (item.type == 2) {

				// replace
				c.offer = item.offer;
				return true;
			} else if (item.type == 3) {
				if (c.offer != null) {
					for (int i = 0; i<5; ++i) {
						c.offer.buyPrice[i] = item.offer.buyPrice[i];
						c.offer.buyVolume[i] = item.offer.buyVolume[i];
						c.offer.sellPrice[i] = item.offer.sellPrice[i];
						c.offer.sellVolume[i] = item.offer.sellVolume[i];
					}
					return true;
				}
			} else if (item.type == 4) {
				if (c.offer != null) {
					c.offer.time = item.offer.time;
					c.offer.latestPrice = item.offer.latestPrice;
					c.offer.latestBuyPrice = item.offer.latestBuyPrice;
					c.offer.volume = item.offer.volume;
					c.offer.amount = item.offer.amount;
					return true;
				}
			}
		}

		return false;
	}

	//---------------------------------------------------------------------------

	// writes buffers in order until one cannot be written completely; returns the unwritten rest
	private static List<ByteBuffer> writeData(WritableByteChannel channel, List<ByteBuffer> buffers) throws IOException {

		// mode stays true while every buffer so far went out completely, and the first partial
		// write keeps that buffer and all later ones in order. Example: for A, B, C where A writes
		// partly, the result is A (position advanced), B, C.
		boolean mode = true;
		List<ByteBuffer> unwritten = new ArrayList<ByteBuffer>();
		for (ByteBuffer buffer : buffers) {
			if (mode) {
				channel.write(buffer);
				if (buffer.hasRemaining()) {
					mode = false;
					unwritten.add(buffer);
				}
			} else {
				unwritten.add(buffer);
			}
		}

		return unwritten;
	}

	//---------------------------------------------------------------------------

	private void handleLoginSucceeded() {
		if (mState == State.OPENING) {
			changeState(State.OPENED);
		} else {
			if (DEBUG) {
				Log.w(TAG, "Unexpected login event");
			}
		}
	}

	/**
	 * Both branches only log; either way stopWorker returns the source to CLOSED so the next
	 * requestPrice reconnects.
	 */
	private void handleIOException(IOException e) {
		if (mState == State.OPENED) {
			if (DEBUG) {
				Log.i(TAG, "IOException signal ignored (disconnected from server)", e);
			}
		} else if (mState == State.OPENING) {
			if (DEBUG) {
				Log.i(TAG, "IOException signal ignored (failed to open connection)", e);
			}
		}

		stopWorker();
	}

	private void handleException(Exception e) {
		if (mState == State.OPENED) {
			if (DEBUG) {
				Log.i(TAG, "Exception signal ignored (disconnected from server)", e);
			}
		} else if (mState == State.OPENING) {
			if (DEBUG) {
				Log.i(TAG, "Exception signal ignored (failed to open connection)", e);
			}
		}

		stopWorker();
	}

	/**
	 * Puts the indexes under mapID next to a fixed cmdCode, appends two CRLF pairs after the JSON
	 * text and encodes the result as GBK. Example: [5, 7] yields an object whose mapID is [5,7].
	 */
	private byte[] buildRequestJson(List<Integer> priceIndexArray) throws JSONException, UnsupportedEncodingException {
		JSONArray ar = new JSONArray();
		for(int index :priceIndexArray){
			ar.put(index);
		}
		JSONObject initJson = new JSONObject();
		initJson.put("cmdCode", "7004");
		initJson.put("mapID", ar);
		StringBuffer sb = new StringBuffer();
		sb.append(initJson.toString());
		sb.append("\r\n\r\n");
		return sb.toString().getBytes("gbk");
	}

}
