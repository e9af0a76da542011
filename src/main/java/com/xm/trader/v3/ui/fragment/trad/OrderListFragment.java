/*
 * Lists the trader's open orders from the session's user info and keeps their latest prices
 * current from an in-app price broadcast. loadData copies the orders into the shared list the
 * adapter reads. The list is refilled on setup, on resume, on market-state changes and on
 * user-info updates. Broadcast data of type 2 or 4 is decoded by MarketDataUtils and matched to
 * orders by index. Scrolling pauses the price push, and coming to rest sends a fresh request.
 */
package com.xm.trader.v3.ui.fragment.trad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.trad.OrderListAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.model.tradbean.TradUserInfo;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.user.tradsession.MarketSession;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements MarketSession.StateChangeListener, AbsListView.OnScrollListener {
    /**
     * Backing list handed to OrderListAdapter. It is cleared and refilled in place so the adapter
     * keeps reading the same object.
     */
    private List<TradOrderInfo> list = new ArrayList<>();
    private OrderListAdapter orderListAdapter;
    @BindView(R.id.lv_trad_position)
    ListView mOrderList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Created and registered once by initData and unregistered in onDestroy; a non-null value
     * means it is already registered.
     */
    private OderReceiver oderReceiver;
    private MarketSession marketSession;
    private TradSessionManager tradSessionManager;
    private PriceConnector priceConnector;

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceConnector = PriceConnector.getInstance();

    }

    @Override
    protected void initView() {
        // marketSession must be set before loadData runs, since loadData does nothing while it is
        // null.
        marketSession = App.getInstance().getMarketSession();
        marketSession.addStateChangeListener(this);

        TradSessionManager mTradSessionManager = TradSessionManager.getInstance();

        loadData(mTradSessionManager);

        mTradSessionManager.addListener(simpleListener);

        orderListAdapter = new OrderListAdapter(list, getActivity());
        mOrderList.setAdapter(orderListAdapter);
        mOrderList.setOnScrollListener(this);
        refreshByList();
        initData();
    }

    /**
     * Refreshes from outside: reloads the orders, redraws, makes sure the receiver exists and
     * updates the empty hint.
     */
    public void notifyDataSetChanged() {
        TradSessionManager mTradSessionManager = TradSessionManager.getInstance();
        loadData(mTradSessionManager);
        orderListAdapter.notifyDataSetChanged();
        mOrderList.deferNotifyDataSetChanged();
        initData();
        refreshByList();
    }


    /**
     * Reloads the order list whenever the session reports new user info.
     */
    TradSessionManager.SimpleListener simpleListener = new TradSessionManager.SimpleListener() {


        @Override
        public void onUpdateUserInfo() {
            loadData(TradSessionManager.getInstance());
        }
    };


    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_position_order_list, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        TradSessionManager mTradSessionManager = TradSessionManager.getInstance();
        loadData(mTradSessionManager);
        orderListAdapter.notifyDataSetChanged();
        mOrderList.deferNotifyDataSetChanged();
        refreshByList();
    }

    /**
     * With no orders the empty hint takes the list's place; INVISIBLE keeps the list's layout
     * space.
     */
    private void refreshByList() {
        if (list.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.hint_empty_order_list);
            mOrderList.setVisibility(View.INVISIBLE);
        } else {
            tvEmpty.setVisibility(View.INVISIBLE);
            mOrderList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs both user info and a market session; otherwise the current list is left as it is.
     */
    private void loadData(TradSessionManager tradSessionManager) {
        if (tradSessionManager != null) {
            TradUserInfo userInfo = tradSessionManager.getUserInfo();
            if (userInfo != null && marketSession != null) {
                List<TradOrderInfo> orders = userInfo.orders;
                list.clear();
                list.addAll(orders);
                if (orderListAdapter != null) {
                    orderListAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderListAdapter = null;
        mOrderList = null;
        if (oderReceiver != null) {
            getActivity().unregisterReceiver(oderReceiver);
        }


    }

    /**
     * Registers the price receiver at most once; later calls return early.
     */
    public void initData() {

		/* 内部广播 */
        if (oderReceiver != null) {
            return;
        }
        oderReceiver = new OderReceiver();
        IntentFilter filter = new IntentFilter("com.xm.trader.v3.market_broad");
        CommonUtils.registerOwnReceiver(getActivity(), oderReceiver, filter);

    }

    @Override
    public void onStateChanged(MarketSession marketSession) {
        loadData(TradSessionManager.getInstance());

    }

    private class OderReceiver extends BroadcastReceiver {
        public OderReceiver() {
            LogUtils.e(this, "内部广播实例化..");
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            // type selects the decoder for the raw bytes in data. A missing type gives -1, which
            // falls to default and is ignored.
            int type = intent.getIntExtra("type",
                    -1);
            byte[] bytes = intent.getByteArrayExtra("data");
            switch (type) {
                case 2:
                    List<MarketDataUtils.DataType2> type2s = MarketDataUtils.analysisData2(bytes);
                    // Each order takes the latest price of every record whose mapID equals its
                    // index; when several match, the last one wins.
                    for (TradOrderInfo info : list) {
                        int index = info.index;
                        for (MarketDataUtils.DataType2 dataType2 : type2s) {
                            if (dataType2.mapID == index) {
                                info.newprice = dataType2.fLatestPrice;
                            }
                        }
                    }
                    orderListAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    List<MarketDataUtils.DataType4> dataType4s = MarketDataUtils.analysisData4(bytes);
                    for (TradOrderInfo info : list) {
                        int index = info.index;
                        for (MarketDataUtils.DataType4 dataType4 : dataType4s) {
                            if (dataType4.mapID == index) {
                                info.newprice = dataType4.fLatestPrice;
                            }
                        }
                    }
                    orderListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The price push is paused while the list moves and resumed with a new request once it
        // comes to rest.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                request();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                priceConnector.setPushData(false);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Reruns the full setup in initView.
     */
    public void reNotify() {
        initView();
    }


    public void request() {
        // Fills the Constant.json template with the adapter's getSb() value, turns pushing back on
        // and sends the result through the price connector.
        String json = String.format(Constant.json, orderListAdapter.getSb());
        priceConnector.setPushData(true);
        priceConnector.sendJsonToServer(json);
    }
}
