/*
 * Routes price requests for numbered price indexes to per-server QuoteSource connections and
 * relays their change notifications to one weakly held Callback. open() turns the pending
 * Configuration into a map from price index to the QuoteInfo of the server for that index's
 * market. It builds one QuoteSource per distinct QuoteServer object. requestPrice() opens lazily,
 * splits the indexes by source and forwards each group, and getPrice() reads the matching source's
 * cache. close() shuts every source and drops the maps, so getPrice returns null until the next
 * open.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.util.Log;
import android.util.SparseArray;

import com.xm.trader.v3.model.tradbean.PriceEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PriceManager {

	private static final String TAG = PriceManager.class.getSimpleName();

	private static final boolean DEBUG = false;

	public interface Callback {

		void onPriceChanged(PriceManager source, Set<Integer> priceIndexSet);
	}

	public static class QuoteServer {

		public String host;

		public int port;
	}

	public static class Configuration {

		public int cacheHint;

		List<QuoteServer> quoteServerList;

		Map<Long, QuoteServer> quoteServerMap;

		Map<Integer, Long> priceIndexMarketIdMap;
	}

	public enum State {

		CLOSED,

		OPENING,

		OPENED
	}

	private static class QuoteInfo {
		QuoteSource source;
	}


	private List<QuoteInfo> mQuoteInfoList;
	private SparseArray<QuoteInfo> mQuoteMap;

	/**
	 * Re-emits each source's change set with this manager as the source. The listener is held
	 * through a WeakReference, so the caller must keep its own strong reference or notifications
	 * stop arriving.
	 */
	private QuoteSource.Callback mQuoteCallback = new QuoteSource.Callback(){

		@Override
		public void onPriceChanged(QuoteSource source, Set<Integer> priceIndexSet) {
			if (mCallbackRef != null) {
				Callback callback = mCallbackRef.get();
				if (callback != null) {
					callback.onPriceChanged(PriceManager.this, priceIndexSet);
				}
			}
		}
	};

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
	 * Only open() reads this, so a configuration set while opened takes effect only after a close
	 * and a later open.
	 */
	private Configuration mNewConfig = null;
	public void setConfiguration(Configuration config) {
		mNewConfig = config;
	}


	private WeakReference<Callback> mCallbackRef = null;

	public void setCallback(Callback callback) {
		if (callback == null) {
			mCallbackRef = null;
		} else {
			mCallbackRef = new WeakReference<Callback>(callback);
		}
	}


	/**
	 * Goes straight from CLOSED to OPENED without connecting anything, because each QuoteSource
	 * opens itself on its first requestPrice. Throws if the manager is already open or no
	 * configuration was set.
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

		mQuoteMap = new SparseArray<QuoteInfo>();


		// create the live offer source instances and init the map
		// (one source per distinct quote server)

		Map<Long, QuoteInfo> infoByMarketId = new HashMap<Long, QuoteInfo>();
		// Keyed by the QuoteServer object itself. QuoteServer defines no equals or hashCode, so
		// two market ids share one source only when they map to the same instance.
		Map<QuoteServer, QuoteInfo> infoByServer = new HashMap<QuoteServer, QuoteInfo>();
		for (Map.Entry<Long, QuoteServer> e : mConfig.quoteServerMap.entrySet()) {
			QuoteInfo info = infoByServer.get(e.getValue());
			if (info != null) {
				infoByMarketId.put(e.getKey(), info);
			} else {
				QuoteInfo newInfo = new QuoteInfo();

				newInfo.source = new QuoteSource();
				QuoteSource.Configuration cfg = new QuoteSource.Configuration();
				cfg.cacheHint = mConfig.cacheHint;
				cfg.host = e.getValue().host;
				cfg.port = e.getValue().port;
				newInfo.source.setConfiguration(cfg);
				newInfo.source.setCallback(mQuoteCallback);

				infoByMarketId.put(e.getKey(), newInfo);
				infoByServer.put(e.getValue(), newInfo);
			}
		}
		for (Map.Entry<Integer, Long> e : mConfig.priceIndexMarketIdMap.entrySet()) {
			// A price index whose market id has no server stores null, so getPrice returns null
			// for it and requestPrice drops it.
			mQuoteMap.put(e.getKey().intValue(), infoByMarketId.get(e.getValue()));
		}

		mQuoteInfoList = new ArrayList<QuoteInfo>(infoByServer.values());

		changeState(State.OPENED);
	}

	public PriceEntry getPrice(int priceIndex) {
		if (mQuoteMap != null) {
			QuoteInfo qi = mQuoteMap.get(priceIndex);
			if (qi != null) {
				return qi.source.getPrice(priceIndex);
			}
		}
		return null;
	}


	/**
	 * Has no effect when the manager is already CLOSED, so repeated calls do nothing further.
	 */
	public void close() {
		if (mState == State.OPENING || mState == State.OPENED) {
			stopWorker();
		}
	}


	private void stopWorker() {

		if (mState == State.OPENING || mState == State.OPENED) {

			if (DEBUG) {
				Log.v(TAG, "stopWorker");
			}

			if (mQuoteInfoList != null) {
				for (QuoteInfo e : mQuoteInfoList) {
					e.source.close();
				}
				mQuoteInfoList.clear();
				mQuoteInfoList = null;
			}

			if (mQuoteMap != null) {
				mQuoteMap.clear();
				mQuoteMap = null;
			}

			changeState(State.CLOSED);
		}
	}

	public void requestPrice(final int[] priceIndexArray) {

		if (mState == State.CLOSED) {
			open();
		}

		if (priceIndexArray != null) {
			// Groups indexes per source so each source gets one request. Example: indexes {1, 2,
			// 3}, with 1 and 3 on server A and 2 on server B, send [1, 3] to A's source and [2] to
			// B's. Indexes missing from mQuoteMap are skipped.
			Map<QuoteInfo, List<Integer>> indexesByQuote = new HashMap<QuoteInfo, List<Integer>>();
			for (int priceIndex : priceIndexArray) {
				QuoteInfo quoteInfo = mQuoteMap.get(priceIndex);
				if (quoteInfo != null) {
					List<Integer> indexList = indexesByQuote.get(quoteInfo);
					if (indexList == null) {
						List<Integer> newIndexList = new ArrayList<Integer>();
						newIndexList.add(priceIndex);
						indexesByQuote.put(quoteInfo, newIndexList);
					} else {
						indexList.add(priceIndex);
					}
				}
			}

			for (Map.Entry<QuoteInfo, List<Integer>> e : indexesByQuote.entrySet()) {
				e.getKey().source.requestPrice(e.getValue());
			}
		}
	}



}
