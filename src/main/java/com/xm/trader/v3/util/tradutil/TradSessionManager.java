/*
 * Keeps one trading-server session and exposes its products, user info and order requests to the
 * rest of the app. open() stores the credentials and moves through CLOSED, OPENING and OPENED. A
 * session callback turns connect, login, kick and disconnect events into listener notifications or
 * a silent reconnect with the stored credentials. Only one order request may be in flight at a
 * time; its callback is resolved by the server's reply, by a reconnect, or by a timeout loop on
 * the Handler. Products, positions and orders are linked to the market session's entries once that
 * session is open.
 */
package com.xm.trader.v3.util.tradutil;

import android.os.Handler;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;
import com.xm.trader.v3.model.tradbean.TradProductInfo;
import com.xm.trader.v3.model.tradbean.TradUserInfo;
import com.xm.trader.v3.ui.activity.user.tradsession.MarketSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TradSessionManager {
    public enum State {CLOSED, OPENED, OPENING}
    public enum Error {IO, OTHER}
    public enum Reason {NO_ERROR, TIMED_OUT, IO_FAILED, OTHER_MESSAGE}

    /**
     * Non-static, so only this class can create one. On a server reply, reason is NO_ERROR or
     * OTHER_MESSAGE with the server's message. On a local failure, reason is TIMED_OUT or
     * IO_FAILED and message stays null.
     */
    public class InvokeResult<T> {
        public boolean succeeded;
        public Reason reason;
        public String message;
        public T data;
    }

    public interface InvokeCallback<T> {
        void onInvokeResult(InvokeResult<T> result);
    }

    public interface Listener {
        void onLoginSucceeded();
        void onUpdateUserInfo();
        void onUpdateUserInfo(boolean orderCompleted);
        void onLoginFailed(Error e, String message);
        void onKicked();
    }

    /**
     * No-op base, so a subclass overrides only the events it cares about.
     */
    public static class SimpleListener implements Listener {
        @Override public void onLoginSucceeded() {}
        @Override public void onUpdateUserInfo() {}
        @Override public void onUpdateUserInfo(boolean orderCompleted) {}
        @Override public void onLoginFailed(Error e, String message) {}
        @Override public void onKicked() {}
    }

    /**
     * Set by the constructor, so getInstance() returns null until one is built and then the latest
     * one built.
     */
    private static TradSessionManager sInstance;

    /**
     * Registered only if login succeeds before the market session is open. It then binds the
     * product entries each time that session reports OPENED.
     */
    private MarketSession.StateChangeListener mMarketListener = new MarketSession.StateChangeListener() {
        @Override
        public void onStateChanged(MarketSession marketSession) {
            if (marketSession.getState() == MarketSession.State.OPENED) {
                updatePriceEntry(marketSession);
            }
        }
    };

    private String mHost;
    private int mPort;
    private String mUsername;
    private String mPassword;
    private String mHistoryUrl;

    /**
     * Send time of the request in flight; one field serves all three request kinds because only
     * one can be pending.
     */
    private long mPendingInvokeTime;

    public static TradSessionManager getInstance() {
        return sInstance;
    }

    public TradSessionManager() {
        sInstance = this;
    }

    public State getState() {
        return mState;
    }

    public List<TradProductInfo> getProducts() {
        return mProducts;
    }

    /**
     * Linear scan; returns null both when nothing matches and when products are not loaded (before
     * login or after close).
     */
    public TradProductInfo findProduct(String productCode) {
        if (mProducts != null) {
            for (TradProductInfo e : mProducts) {
                if (e.productCode.equals(productCode)) {
                    return e;
                }
            }
        }
        return null;
    }

    public TradUserInfo getUserInfo() {
        return mUserInfo;
    }

    public String getHistoryUrl() {
        return mHistoryUrl;
    }

    /**
     * Only records the state; no listener is told of the change.
     */
    private void changeState(State newState) {
        if (mState != newState) {
            mState = newState;
        }

    }

    /**
     * Ignored unless CLOSED. The stored credentials are reused by every later openSession()
     * reconnect.
     */
    public void open(String host, int port, String username, String password, String historyUrl) {
        if (mState == State.CLOSED) {
            mHost = host;
            mPort = port;
            mUsername = username;
            mPassword = password;
            mHistoryUrl = historyUrl;
            openSession();
            changeState(State.OPENING);
        }
    }

    /**
     * Drops the session, products and user info, and detaches the market listener even if it was
     * never added.
     */
    public void close() {
        if (mState != State.CLOSED) {
            mSession.close();
            mSession = null;

            mProducts = null;
            mUserInfo = null;
            App.getInstance().getMarketSession().removeStateChangeListener(mMarketListener);

            changeState(State.CLOSED);
        }
    }

    /**
     * A request of any kind blocks all three invoke methods, so at most one is ever in flight.
     */
    private boolean hasPendingInvoke() {
        return mPendingAddOrder != null || mPendingDelOrder != null || mPendingDelAllOrders != null;
    }

    private void scheduleCheckPendingTimeout() {
        mHandler.postDelayed(mCheckPendingTimeoutRunnable, 5000);
    }

    /**
     * Polled every 5000 ms while a request is pending. With a send at t=0, the run near 5 s
     * reschedules. The run near 10 s fails the request only if more than 10000 ms have passed;
     * otherwise the run near 15 s does. On timeout the session is rebuilt, and openSession()
     * cancels this loop, hence the early return.
     */
    private void checkPendingTimeout() {
        if (hasPendingInvoke()) {
            Calendar c = Calendar.getInstance();
            long t = c.getTimeInMillis();
            if (t - mPendingInvokeTime > 10000) {
                failPendingInvoke(Reason.TIMED_OUT);
                if (mSession != null) {
                    mSession.close();
                    mSession = null;
                    openSession();
                    return;
                }
            }
            scheduleCheckPendingTimeout();
        }
    }

    /**
     * Each callback is cleared after being told, so it is resolved at most once.
     */
    private void failPendingInvoke(Reason reason) {
        if (mPendingAddOrder != null) {
            InvokeResult<Void> result = new InvokeResult<>();
            result.succeeded = false;
            result.reason = reason;
            mPendingAddOrder.onInvokeResult(result);
            mPendingAddOrder = null;
        }
        if (mPendingDelOrder != null) {
            InvokeResult<Void> result = new InvokeResult<>();
            result.succeeded = false;
            result.reason = reason;
            mPendingDelOrder.onInvokeResult(result);
            mPendingDelOrder = null;
        }
        if (mPendingDelAllOrders != null) {
            InvokeResult<Void> result = new InvokeResult<>();
            result.succeeded = false;
            result.reason = reason;
            mPendingDelAllOrders.onInvokeResult(result);
            mPendingDelAllOrders = null;
        }
    }

    /**
     * Returns false without calling the callback if not OPENED, if another request is pending, or
     * if the session refuses the send. Otherwise the callback is resolved later by the reply, a
     * reconnect or the timeout. Passes 1 and no stop-loss where the overload below passes 0 and
     * stopLossPrice.
     */
    public boolean invokeAddOrder(String productCode,
                                  boolean isBuy,
                                  double number,
                                  double price,
                                  InvokeCallback<Void> callback) {

        if (mState != State.OPENED) return false;
        if (hasPendingInvoke()) return false;
        if (!mSession.invokeAddOrder(productCode, isBuy, number, price, 1,null)) return false;

        Calendar c = Calendar.getInstance();
        // Stamped only after the send is accepted, so the 10000 ms limit counts from the actual
        // send.
        mPendingInvokeTime = c.getTimeInMillis();
        mPendingAddOrder = callback;
        scheduleCheckPendingTimeout();

        return true;
    }

    public boolean invokeAddOrder(String productCode,
                                  boolean isBuy,
                                  double number,
                                  double price,
                                  Double stopLossPrice,
                                  InvokeCallback<Void> callback) {

        if (mState != State.OPENED) return false;
        if (hasPendingInvoke()) return false;
        if (!mSession.invokeAddOrder(productCode, isBuy, number, price,0, stopLossPrice)) return false;

        Calendar c = Calendar.getInstance();
        mPendingInvokeTime = c.getTimeInMillis();
        mPendingAddOrder = callback;
        scheduleCheckPendingTimeout();

        return true;
    }

    /**
     * Same preconditions and resolution as invokeAddOrder.
     */
    public boolean invokeDeleteOrder(int orderId,
                                     InvokeCallback<Void> callback) {
        if (mState != State.OPENED) return false;
        if (hasPendingInvoke()) return false;
        if (!mSession.invokeDelOrder(orderId)) return false;

        Calendar c = Calendar.getInstance();
        mPendingInvokeTime = c.getTimeInMillis();
        mPendingDelOrder = callback;
        scheduleCheckPendingTimeout();

        return true;
    }

    /**
     * Same preconditions and resolution as invokeAddOrder.
     */
    public boolean invokeDeleteAllOrders(InvokeCallback<Void> callback) {
        if (mState != State.OPENED) return false;
        if (hasPendingInvoke()) return false;
        if (!mSession.invokeDelAllOrders()) return false;

        Calendar c = Calendar.getInstance();
        mPendingInvokeTime = c.getTimeInMillis();
        mPendingDelAllOrders = callback;
        scheduleCheckPendingTimeout();

        return true;
    }

    /**
     * Any request in flight cannot be answered by the new session, so it fails with IO_FAILED and
     * the timeout loop is cancelled first. The new session reuses the credentials saved by open().
     */
    private void openSession() {
        failPendingInvoke(Reason.IO_FAILED);
        mHandler.removeCallbacks(mCheckPendingTimeoutRunnable);
        mSession = new TradSession(mSessionCallback, mHost, mPort, mUsername, mPassword);
        mSession.open();
    }

    /**
     * Compares by identity, so adding the same listener twice has no effect. Only a weak reference
     * is kept, so the caller must hold the listener strongly or it stops receiving events.
     */
    public void addListener(Listener listener) {
        for (WeakReference<Listener> wr : mListeners) {
            if (wr.get() == listener) {
                return;
            }
        }
        mListeners.add(new WeakReference<Listener>(listener));
    }

    public void removeListener(Listener listener) {
        int count = mListeners.size();
        for (int i = 0; i < count; ++i) {
            WeakReference<Listener> wr = mListeners.get(i);
            if (wr.get() == listener) {
                // The break avoids continuing over indices shifted by the removal.
                mListeners.remove(i);
                break;
            }
        }
    }

    private void fireLoginSucceeded() {
        // Iterates a copy so listeners may add or remove listeners during dispatch; cleared
        // references are skipped.
        List<WeakReference<Listener>> listeners = new ArrayList<>(mListeners);
        for (WeakReference<Listener> wr : listeners) {
            Listener listener = wr.get();
            if (listener != null) {
                listener.onLoginSucceeded();
            }
        }
    }

    private void fireUpdateUserInfo(boolean orderCompleted) {
        List<WeakReference<Listener>> listeners = new ArrayList<>(mListeners);
        for (WeakReference<Listener> wr : listeners) {
            Listener listener = wr.get();
            if (listener != null) {
                // Both overloads are called, the flag-taking one first.
                listener.onUpdateUserInfo(orderCompleted);
                listener.onUpdateUserInfo();
            }
        }
    }

    private void fireLoginFailed(Error error, String message) {
        List<WeakReference<Listener>> listeners = new ArrayList<>(mListeners);
        for (WeakReference<Listener> wr : listeners) {
            Listener listener = wr.get();
            if (listener != null) {
                listener.onLoginFailed(error, message);
            }
        }
    }

    private void fireKicked() {
        List<WeakReference<Listener>> listeners = new ArrayList<>(mListeners);
        for (WeakReference<Listener> wr : listeners) {
            Listener listener = wr.get();
            if (listener != null) {
                listener.onKicked();
            }
        }
    }

    private State mState = State.CLOSED;
    private TradSession mSession = null;

    /**
     * Failures during OPENING are reported and end the session. Once OPENED, connect and login
     * failures trigger a quiet reconnect instead.
     */
    private TradSession.Callback mSessionCallback = new TradSession.Callback() {
        @Override
        public void onConnectFailed() {
            if (mState == State.OPENING) {
                fireLoginFailed(Error.IO, null);
                close();
            } else {
                openSession();
            }
        }

        @Override
        public void onLoginSucceeded() {
            // Guarded by OPENING, so a re-login after a reconnect neither reloads products nor
            // notifies listeners again. State becomes OPENED before listeners are told, so they
            // can send requests at once. User info is requested last and arrives through
            // onUpdateUserInfo.
            if (mState == State.OPENING) {
                App.setProp("tradname","isTradLogin");
                mProducts = mSession.getProducts();
                MarketSession ms = App.getInstance().getMarketSession();
                if (ms.getState() == MarketSession.State.OPENED) {
                    updatePriceEntry(ms);
                } else {
                    ms.addStateChangeListener(mMarketListener);
                }
                changeState(State.OPENED);
                fireLoginSucceeded();
                mSession.invokeLoadUserInfo();
            }
        }

        @Override
        public void onUpdateUserInfo(boolean orderCompleted) {
            // Replaces the user info wholesale, so its positions and orders must be re-bound
            // before listeners read them.
            mUserInfo = mSession.getUserInfo();
            bindUserInfoProducts(App.getInstance().getMarketSession());
            fireUpdateUserInfo(orderCompleted);
        }

        @Override
        public void onAddOrderResult(boolean succeeded, String message) {
            // A reply with nothing pending (already timed out or failed) is dropped.
            if (mPendingAddOrder != null) {
                InvokeResult<Void> result = new InvokeResult<>();
                result.succeeded = succeeded;
                result.reason = (succeeded ? Reason.NO_ERROR : Reason.OTHER_MESSAGE);
                result.message = message;
                mPendingAddOrder.onInvokeResult(result);
                mPendingAddOrder = null;
            }
        }

        @Override
        public void onDelOrderResult(boolean succeeded, String message) {
            if (mPendingDelOrder != null) {
                InvokeResult<Void> result = new InvokeResult<>();
                result.succeeded = succeeded;
                result.reason = (succeeded ? Reason.NO_ERROR : Reason.OTHER_MESSAGE);
                result.message = message;
                mPendingDelOrder.onInvokeResult(result);
                mPendingDelOrder = null;
            }
        }

        @Override
        public void onDelAllOrdersResult(boolean succeeded, String message) {
            if (mPendingDelAllOrders != null) {
                InvokeResult<Void> result = new InvokeResult<>();
                result.succeeded = succeeded;
                result.reason = (succeeded ? Reason.NO_ERROR : Reason.OTHER_MESSAGE);
                result.message = message;
                mPendingDelAllOrders.onInvokeResult(result);
                mPendingDelAllOrders = null;
            }
        }

        @Override
        public void onLoginFailed(String reason) {
            if (mState == State.OPENING) {
                fireLoginFailed(Error.OTHER, reason);
                close();
            } else {
                openSession();
            }
        }

        @Override
        public void onKicked() {
            // Listeners are told before close() clears the user info and products.
            fireKicked();
            close();
        }

        @Override
        public void onDisconnected() {
            // Reconnects whatever the state; a pending request fails with IO_FAILED.
            openSession();
        }
    };

    private List<WeakReference<Listener>> mListeners = new ArrayList<>();
    private List<TradProductInfo> mProducts = null;
    private TradUserInfo mUserInfo = null;

    private InvokeCallback<Void> mPendingAddOrder = null;
    private InvokeCallback<Void> mPendingDelOrder = null;
    private InvokeCallback<Void> mPendingDelAllOrders = null;

    /**
     * Bound to the looper of the constructing thread, so the timeout loop runs on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mCheckPendingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            checkPendingTimeout();
        }
    };

    /**
     * Entries already bound are kept; only null ones are looked up.
     */
    private void updatePriceEntry(MarketSession ms) {
        if (mProducts != null) {
            for (TradProductInfo e : mProducts) {
                if (e.product == null) {
                    e.product = ms.bindProductEntry(e.productCode);
                }
            }
        }
        bindUserInfoProducts(ms);
    }

    private void bindUserInfoProducts(MarketSession ms) {
        if (mUserInfo != null) {
            if (mUserInfo.positions != null) {
                for (TradPositionInfo e : mUserInfo.positions) {
                    if (e.product == null) {
                        e.product = ms.bindProductEntry(e.productCode);
                    }
                }
            }
            if (mUserInfo.orders != null) {
                for (TradOrderInfo e : mUserInfo.orders) {
                    if (e.product == null) {
                        e.product = ms.bindProductEntry(e.productCode);
                    }
                }
            }
        }
    }
}
