/*
 * Shows the signed-in user's open positions in a RecyclerView, above account totals: balance,
 * available margin, used margin, floating profit, net value and risk rate. Position and order data
 * come from TradSessionManager's user info. reload fills the adapter once the market session is
 * OPENED. request() subscribes the position indices through PriceConnector, and the pushed quotes
 * arrive as broadcasts that PositionReceiver applies to the shared TradPositionInfo objects and
 * the totals. Separately, the price indices of the visible rows are requested from MarketSession
 * after scrolling, and its price callback refreshes the matching rows through the adapter's index
 * map. Listeners added in onResume are removed in onPause; those added in initView are removed in
 * onDestroy, which also unregisters the receiver.
 */
package com.xm.trader.v3.ui.fragment.trad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.tradbean.PriceEntry;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;
import com.xm.trader.v3.model.tradbean.TradUserInfo;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.MarketDetailActivity;
import com.xm.trader.v3.ui.activity.adddeal.AddDealActivity;
import com.xm.trader.v3.ui.activity.user.tradsession.AddDealUseSession;
import com.xm.trader.v3.ui.activity.user.tradsession.MarketSession;
import com.xm.trader.v3.ui.activity.user.tradsession.TradCalc;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.MarketDataUtils;
import com.xm.trader.v3.util.tradutil.ExpandableLayout;
import com.xm.trader.v3.util.tradutil.MiscUtils;
import com.xm.trader.v3.util.tradutil.TradSessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 交易界面的持倉
 */

public class PositionFragment extends BaseFragment implements MarketSession.StateChangeListener {

    /**
     * Replaced on every bind of a position row; the close-position click handler reads this field
     * when clicked, so it uses whichever instance was bound last.
     */
    private AddDealUseSession addDealUseSession;
    @BindView(R.id.tv_balance) //余额
            TextView mBalanceText;
    @BindView(R.id.tv_available_margin) //可用保证金
            TextView mAvailableMargin;
    @BindView(R.id.tv_take_margin) //持倉保证金
            TextView mTakeMargin;

    /**
     * Total floating profit; only PositionReceiver writes this text and its colour.
     */
    @BindView(R.id.tv_position_proLoss) //浮动盈亏
            TextView zongji;
    @BindView(R.id.tv_net_value) //净值
            TextView mNetValue;
    @BindView(R.id.tv_rate) //风险率
            TextView mRate;

    @BindView(R.id.lin_zongji)
    LinearLayout mLinZongji;
    @BindView(R.id.emptyview)
    View mEmptyView;

    @BindView(R.id.detail_list)
    RecyclerView mDetailListView;

    private AlertDialog alertDialog;
    private PositionReceiver positionReceiver;
    /**
     * Reused buffer for the comma-joined position indices; request() empties it before each
     * rebuild.
     */
    private StringBuffer str = new StringBuffer();
    /**
     * Same list object as userInfo.positions after reload, and the adapter's NormalItems hold
     * these same TradPositionInfo instances, so prices PositionReceiver writes here show up in the
     * rows on the next bind.
     */
    private List<TradPositionInfo> list = new ArrayList<>();
    /**
     * Registered in initView and removed in onDestroy, so it stays active while paused and reloads
     * the rows whenever user info changes.
     */
    TradSessionManager.SimpleListener simpleListener = new TradSessionManager.SimpleListener() {
        @Override
        public void onUpdateUserInfo() {
            reload(TradSessionManager.getInstance());
        }
    };
    private MyAdapter mAdapter;
    private PriceConnector priceConnector;
    /**
     * mScrollMode is set when the user starts dragging, and mScrollActual once an actual offset
     * arrives during that gesture; idle recomputes the visible prices only if both were set, so a
     * touch that never moved sends no request.
     */
    private boolean mScrollMode = false;
    private boolean mScrollActual = false;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        public AudioEffect swipeRefreshLayout;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // mScrollMode stays true through the fling's settling phase, so the request waits
            // until the list has fully stopped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mScrollMode) {
                    mScrollMode = false;
                    if (mScrollActual) {
                        //滑动停止
                        calcScrollItems(recyclerView);
                    }
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                //滑动中
                mScrollMode = true;
                mScrollActual = false;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Offsets during a drag or fling are only noted; outside a gesture the visible range
            // is requested straight away.
            if (mScrollMode) {
                mScrollActual = true;
            } else {
                //无滑动，立即刷新
                calcScrollItems(recyclerView);
            }

            if (recyclerView != null && recyclerView.getChildCount() != 0) {
                recyclerView.getChildAt(0).getTop();
            }
        }
    };
    /**
     * 收集当前可见项的价格索引，并请求这些产品的价格
     */
    private void calcScrollItems(RecyclerView recyclerView) {
        // Example: first visible 3 and last visible 7 give size 5, so rows 3..7 are checked,
        // stopping early at the item count. The HashSet collapses several positions in the same
        // product into one price index. The set is handed to MarketSession with
        // mPriceChangeListener, even when it is empty, and any prices already cached are then
        // applied to the rows at once through updatePriceHelper.
        if (recyclerView != null) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisible = manager.findFirstVisibleItemPosition();
            int lastVisible = manager.findLastVisibleItemPosition();
            // The layout manager reports -1 when no row is laid out, for example before the first
            // data load.
            if (firstVisible != -1 && lastVisible != -1) {
                int size = lastVisible - firstVisible + 1;
                if (size > 0) {
                    Set<Integer> priceIndexList = new HashSet<Integer>(size);
                    for (int idx = 0; idx < size; idx++) {
                        if (firstVisible + idx >= mAdapter.getItemCount()) {
                            break;
                        }
                        MyAdapter.Item item = mAdapter.getItem(firstVisible + idx);
                        // Only NormalItem rows carry a position; the loading row has no product
                        // and would fail the cast.
                        if (item.type == MyAdapter.TYPE_NORMAL || item.type == MyAdapter.TYPE_RECOMMEND) {
                            MyAdapter.NormalItem newitem = (MyAdapter.NormalItem) item;
                            if (newitem != null && newitem.mTradPositionInfo.product != null) {
                                priceIndexList.add(newitem.mTradPositionInfo.product.priceIndex);
                            }
                        }
                    }
                    App.getInstance().getMarketSession().requestPrice(mPriceChangeListener, new ArrayList<Integer>(priceIndexList));
                    updatePriceHelper(new ArrayList<Integer>(priceIndexList));
                }
            }
        }
    }

    /**
     * Active only between onResume and onPause: on any market state change it re-requests the
     * visible prices, resends the position subscription and redraws the margin texts.
     */
    private MarketSession.StateChangeListener mMarketListenr = new MarketSession.StateChangeListener() {
        @Override
        public void onStateChanged(MarketSession marketSession) {
            calcScrollItems(mDetailListView);
            request();
            updateValues();
        }
    };
    /**
     * Active only between onResume and onPause; while resumed, a user-info update also reaches
     * simpleListener, so both the rows and the margins are refreshed.
     */
    private TradSessionManager.Listener mSessionListener = new TradSessionManager.SimpleListener() {
        @Override
        public void onUpdateUserInfo() {
            calcScrollItems(mDetailListView);
            request();
            updateValues();
        }

    };
    /**
     * Passed with every price request this fragment makes. Each callback updates the affected
     * rows, resends the position subscription through request() and recomputes the margin texts.
     */
    private final MarketSession.PriceChangeListener mPriceChangeListener = new MarketSession.PriceChangeListener() {
        @Override
        public void onPriceChanged(MarketSession marketSession, List<Integer> priceIndexArray) {
            updatePriceHelper(priceIndexArray);
            request();
            updateValues();
        }
    };



    /**
     * 用最新价格刷新对应的列表项
     */
    private void updatePriceHelper(List<Integer> priceIndexArray) {
        // A null list is ignored; the adapter also ignores an empty one.
        if (priceIndexArray != null) {
            mAdapter.updatePrice(priceIndexArray);
            // The list view is nulled in onDestroy, hence the check.
            if (mDetailListView != null)
                mDetailListView.scrollBy(0, 0); //触发列表刷新
        }
    }

    /**
     * Running floating-profit total: PositionReceiver resets it to 0 at the start of each
     * broadcast and adds each position's profits divided by its mpxchange.
     */
    private double jibenprofit = 0.0;

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initView() {
        // Order matters: request() uses priceConnector, and reload() does nothing until mAdapter
        // exists. The loading row stays until loadData replaces it.
        priceConnector = PriceConnector.getInstance();
        request();
        mAdapter = new MyAdapter(); //创建列表数据适配器
        mAdapter.appendLoading();
        // The fragment itself is a state listener so that reload runs when the market session
        // changes state, such as reaching OPENED after this view was built.
        App.getInstance().getMarketSession().addStateChangeListener(this);

        // Change animations are turned off so that the frequent notifyItemChanged calls from price
        // ticks redraw rows in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = mDetailListView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mDetailListView.addOnScrollListener(mOnScrollListener);
        // Rows expand and collapse their button bar, so item heights vary.
        mDetailListView.setHasFixedSize(false); //不是固定高度
        mDetailListView.setAdapter(mAdapter);

        TradSessionManager mTradSessionManager = TradSessionManager.getInstance();
        // Loads whatever user info is already present before listening for updates, then registers
        // the broadcast receiver for pushed quotes.
        reload(mTradSessionManager);
        mTradSessionManager.addListener(simpleListener);
        initDatas();
    }


    /**
     * 初始化View
     */
    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.fragment_ift_position_list, null);
    }

    /**
     * Acts only when user info exists, the market session is OPENED and the adapter has been
     * created; otherwise the current rows, including the loading row, stay as they are. An empty
     * positions list shows the empty view and hides the totals bar. A null positions list leaves
     * the adapter untouched because loadData ignores null.
     */
    private void reload(TradSessionManager mTradSessionManager) {
        TradUserInfo userInfo = mTradSessionManager.getUserInfo();
        if (userInfo != null && App.getInstance().getMarketSession() != null
                && App.getInstance().getMarketSession().getState() == MarketSession.State.OPENED && mAdapter != null) {
            if (userInfo.positions == null || userInfo.positions.size() <= 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mLinZongji.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mLinZongji.setVisibility(View.VISIBLE);
            }
            mAdapter.loadData(userInfo.positions);
            list = userInfo.positions;
        }
    }

    /**
     * Balance is price + loan, used margin is the sum of position and order margins, and available
     * margin is half of price plus loan minus the used margin. Example: price 10000, loan 2000,
     * position margins 3000 and order margins 500 give "12000.00(HKD)", used "3500.00" and
     * available 5000 + 2000 - 3500 = "3500.00". Only the balance carries the currency suffix.
     */
    public void updateValues() {
        double posUsed = 0.0;
        double ordUsed = 0.0;
        TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            mBalanceText.setText(String.format("%.2f", userInfo.price + userInfo.loan)+"(HKD)");

            if (userInfo.positions != null) {
                for (TradPositionInfo info : userInfo.positions) {
                    posUsed += info.margin;
                }
            }
            if (userInfo.orders != null) {
                for (TradOrderInfo info : userInfo.orders) {
                    ordUsed += info.margin;
                }
            }
            mAvailableMargin.setText(String.format("%.2f", userInfo.price * 0.5 + userInfo.loan - (posUsed + ordUsed)));
            mTakeMargin.setText(String.format("%.2f", (posUsed + ordUsed)));
        }
    }

    /**
     * 请求最新数据
     */
    private void requestPrice() {
        // Unlike calcScrollItems, which covers only visible rows, this collects the price indices
        // of every position and every order, with duplicates removed by the set. It runs only
        // while the session is OPENED and user info is present, and skips the request when no
        // product is resolved.
        Set<Integer> priceIndexSet = new HashSet<Integer>();
        MarketSession ms = App.getInstance().getMarketSession();
        if (ms.getState() == MarketSession.State.OPENED) {
            TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
            if (userInfo != null) {
                if (userInfo.positions != null) {
                    for (TradPositionInfo info : userInfo.positions) {
                        if (info.product != null)
                            priceIndexSet.add(info.product.priceIndex);
                    }
                }

                if (userInfo.orders != null) {
                    for (TradOrderInfo info : userInfo.orders) {
                        if (info.product != null) {
                            priceIndexSet.add(info.product.priceIndex);
                        }

                    }
                }

                if (!priceIndexSet.isEmpty()) {
                    ms.requestPrice(mPriceChangeListener, new ArrayList<Integer>(priceIndexSet));
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removals in onPause, so these two listeners fire only while the fragment
        // is in the foreground.
        App.getInstance().getMarketSession().addStateChangeListener(mMarketListenr);
        TradSessionManager.getInstance().addListener(mSessionListener);
        // Resends the position subscription and requests prices for all positions and orders, then
        // redraws the margins from the current user info.
        request();
        requestPrice();
        updateValues();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().getMarketSession().removeStateChangeListener(mMarketListenr);
        TradSessionManager.getInstance().removeListener(mSessionListener);
        // The same listener gets a request with a null index list, in contrast to the index lists
        // sent while resumed.
        App.getInstance().getMarketSession().requestPrice(mPriceChangeListener, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView and initDatas. Nulling the adapter and list
        // view drops the references the callbacks use.
        App.getInstance().getMarketSession().removeStateChangeListener(this);
        TradSessionManager.getInstance().removeListener(simpleListener);
        if (positionReceiver != null) {
            getActivity().unregisterReceiver(positionReceiver);
            positionReceiver = null;
        }
        mAdapter = null;
        mDetailListView = null;
    }

    /**
     * Called for the fragment's own registration from initView; it rebuilds the rows, which has an
     * effect only once the session is OPENED.
     */
    @Override
    public void onStateChanged(MarketSession marketSession) {
        reload(TradSessionManager.getInstance());
    }

    /**
     * Receives the market_broad broadcasts registered in initDatas. The "type" extra selects the
     * parser, and a missing extra gives -1 and falls through to default. Cases 2 and 4 do the same
     * work with different parsers, except that only case 2 also copies each position's profits
     * into its jibenprofit field.
     */
    private class PositionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int type = intent.getIntExtra("type", -1);
            byte[] bytes = intent.getByteArrayExtra("data");
            switch (type) {
                case 2: {
                    jibenprofit=0.0;
                    List<MarketDataUtils.DataType2> type2s = MarketDataUtils.analysisData2(bytes);

                    // Each position is matched against every parsed quote on mapID == index, and a
                    // later match overwrites an earlier one. A position with no match keeps its
                    // previous newprice and profits, which still count toward the total.
                    for (TradPositionInfo tradPositionInfo : list) {

                        int mapId = tradPositionInfo.index;
                        for (MarketDataUtils.DataType2 dataType2 : type2s) {
                            if (dataType2.mapID == mapId) {
                                tradPositionInfo.newprice = dataType2.fLatestPrice;
                                if (tradPositionInfo.isBuy) {
                                    // Buy: (new - open) * number * amount; sell uses (open - new).
                                    // Example: open 100, new 102, number 2, amount 10 gives 40 for
                                    // a buy and -40 for a sell.
                                    tradPositionInfo.profits = (tradPositionInfo.newprice - tradPositionInfo.price) * tradPositionInfo.number * tradPositionInfo.amount;
                                } else {
                                    tradPositionInfo.profits = (tradPositionInfo.price - tradPositionInfo.newprice) * tradPositionInfo.number * tradPositionInfo.amount;
                                }
                            }
                        }
                        tradPositionInfo.jibenprofit = tradPositionInfo.profits ;
                        // Each profit is divided by its mpxchange before summing; with mpxchange
                        // 0.5 the 40 above adds 80. This is double division, so a zero divisor
                        // gives infinity or NaN instead of an exception.
                        jibenprofit = jibenprofit +tradPositionInfo.profits / tradPositionInfo.mpxchange;
                    }
                    double p = jibenprofit;
                    String forprice = String.format("%.2f", jibenprofit);
                    zongji.setText(forprice + " (HKD)");
                    // Negative is shown green, zero black and positive red, the same scheme the
                    // rows use.
                    zongji.setTextColor(jibenprofit < 0 ? 0xff00FF00 : jibenprofit == 0 ? 0xff000000 : 0xffFF0000);
                    double posUsed = 0.0;
                    double ordUsed = 0.0;
                    TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        // Same balance and margin formulas as updateValues, recomputed here so the
                        // totals line up with the fresh profit.
                        mBalanceText.setText(String.format("%.2f", userInfo.price + userInfo.loan)+"(HKD)");

                        if (userInfo.positions != null) {
                            for (TradPositionInfo info : userInfo.positions) {
                                posUsed += info.margin;
                            }
                        }
                        if (userInfo.orders != null) {
                            for (TradOrderInfo info : userInfo.orders) {
                                ordUsed += info.margin;
                            }
                        }
                        mAvailableMargin.setText(String.format("%.2f", userInfo.price * 0.5 + userInfo.loan - (posUsed + ordUsed)));
                        mTakeMargin.setText(String.format("%.2f", (posUsed + ordUsed)));
                        // Net value and risk rate are written only when there is at least one
                        // position; otherwise the earlier texts stay. Net value is price + loan +
                        // floating profit, and the risk rate divides it by the position margin
                        // only, excluding orders. Example: price 10000, loan 2000, profit -500 and
                        // position margin 3000 give 11500 and "383.33%".
                        if(userInfo.positions.size()!=0){
                            //设置净值
                            double jingzhi = userInfo.price + userInfo.loan + p;
                            mNetValue.setText(String.format("%.2f", jingzhi));

                            //设置风险率
                            double fengxianlv = 0;
                            // With a position margin at or below 0.0001 the rate stays 0 instead
                            // of dividing by a near-zero amount.
                            if(posUsed>0.0001){
                                fengxianlv = (jingzhi*100/posUsed);
                            }
                            mRate.setText(String.format("%.2f%%", fengxianlv));
                        }
                    }

                    // Every row is rebound because the loop changed the shared TradPositionInfo
                    // objects the rows display.
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case 4: {
                    jibenprofit=0.0;
                    // Same flow as case 2 with the type-4 parser; here the per-position
                    // jibenprofit field is not updated.
                    List<MarketDataUtils.DataType4> type4s = MarketDataUtils.analysisData4(bytes);
                    for (TradPositionInfo tradPositionInfo : list) {
                        int mapId = tradPositionInfo.index;
                        for (MarketDataUtils.DataType4 dataType4 : type4s) {
                            if (dataType4.mapID == mapId) {
                                tradPositionInfo.newprice = dataType4.fLatestPrice;
                                if (tradPositionInfo.isBuy) {
                                    tradPositionInfo.profits = (tradPositionInfo.newprice - tradPositionInfo.price) * tradPositionInfo.number * tradPositionInfo.amount;
                                } else {
                                    tradPositionInfo.profits = (tradPositionInfo.price - tradPositionInfo.newprice) * tradPositionInfo.number * tradPositionInfo.amount;
                                }
                            }
                        }
                        jibenprofit = jibenprofit + tradPositionInfo.profits / tradPositionInfo.mpxchange;
                    }
                    double p = jibenprofit;
                    String forprice = String.format("%.2f", jibenprofit);
                    zongji.setText(forprice + " (HKD)");
                    zongji.setTextColor(jibenprofit < 0 ? 0xff00FF00 : jibenprofit == 0 ? 0xff000000 : 0xffFF0000);
                    double posUsed = 0.0;
                    double ordUsed = 0.0;
                    TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        mBalanceText.setText(String.format("%.2f", userInfo.price + userInfo.loan)+"(HKD)");

                        if (userInfo.positions != null) {
                            for (TradPositionInfo info : userInfo.positions) {
                                posUsed += info.margin;
                            }
                        }
                        if (userInfo.orders != null) {
                            for (TradOrderInfo info : userInfo.orders) {
                                ordUsed += info.margin;
                            }
                        }
                        mAvailableMargin.setText(String.format("%.2f", userInfo.price * 0.5 + userInfo.loan - (posUsed + ordUsed)));
                        mTakeMargin.setText(String.format("%.2f", (posUsed + ordUsed)));

                        if(userInfo.positions.size()!=0){
                            //设置净值
                            double jingzhi = userInfo.price + userInfo.loan + p;
                            mNetValue.setText(String.format("%.2f", jingzhi));

                            //设置风险率
                            double fengxianlv = 0;
                            if(posUsed>0.0001){
                                fengxianlv = (jingzhi*100/posUsed);
                            }
                            mRate.setText(String.format("%.2f%%", fengxianlv));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * mDataList holds the rows in display order, and mDataIndex maps a product price index to the
     * positions of the rows that show it, so a price update touches only those rows.
     * selectedPosition marks the one row whose button bar is expanded.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        static final int TYPE_NORMAL = 0;
        static final int TYPE_GROUP = 1;
        static final int TYPE_LOADING = 2;
        static final int TYPE_RECOMMEND = 3;

        class Item {
            int type;
        }

        /**
         * Wraps one position. The constructor writes the product looked up by productCode into the
         * shared TradPositionInfo; a null result keeps the row out of mDataIndex. latestPrice,
         * profit and baseProfit are filled by updatePrice, whereas onBindViewHolder displays the
         * fields of TradPositionInfo.
         */
        class NormalItem extends Item {
            TradPositionInfo mTradPositionInfo;
            String priceFormatter;
            public double latestPrice;
            public double baseProfit;
            public double profit;

            NormalItem(TradPositionInfo info) {
                type = TYPE_NORMAL;
                this.mTradPositionInfo = info;
                // With precision 4 this builds "%.4f".
                this.priceFormatter = String.format("%%.%df", info.precision);
                this.mTradPositionInfo.product = App.getInstance().getMarketSession().getProductByCode(info.productCode);
            }

        }

        class GroupItem extends Item {
            String name;

            GroupItem(String name) {
                type = TYPE_GROUP;
                this.name = name;
            }
        }

        private ArrayList<Item> mDataList = new ArrayList<Item>();
        private SparseArray<ArrayList<Integer>> mDataIndex = new SparseArray<ArrayList<Integer>>();
        /**
         * -1 means no row is expanded.
         */
        int selectedPosition = -1; //点击的 item索引
        /**
         * 更新index对应的item的价格数据
         */
        void updatePrice(List<Integer> priceIndexList) {
            if (priceIndexList == null || priceIndexList.isEmpty()) {
                return;
            }
            MarketSession ms = App.getInstance().getMarketSession();
            for (Integer priceIndex : priceIndexList) {
                PriceEntry pe = ms.getPrice(priceIndex);
                if (pe != null) {
                    ArrayList<Integer> poslist = mDataIndex.get(priceIndex);
                    if (poslist != null && poslist.size() > 0) {
                        for (Integer pos : poslist) {
                            if (pos != null) {
                                NormalItem item = (NormalItem) mDataList.get(pos);
                                item.latestPrice = pe.latestPrice;
                                item.profit = TradCalc.calcProfit(item.mTradPositionInfo.product, item.mTradPositionInfo, pe);
                                item.baseProfit = item.profit / item.mTradPositionInfo.mpxchange;
                                notifyItemChanged(pos);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Adds a placeholder row at the end and announces its insertion.
         */
        void appendLoading() {
            Item moreItem = new Item();
            moreItem.type = TYPE_LOADING;
            mDataList.add(moreItem);
            notifyItemRangeInserted(mDataList.size() - 1, 1);
        }

        /**
         * Removes the last row only when it is the loading placeholder, so it is harmless to call
         * repeatedly.
         */
        void removeLastLoading() {
            if (mDataList != null && !mDataList.isEmpty()) {
                int pos = mDataList.size() - 1;
                if (mDataList.get(pos).type == TYPE_LOADING) {
                    mDataList.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        }

        //刷新 myposition
        void loadData(List<TradPositionInfo> datalist) {
            if (datalist != null) {
                removeLastLoading();
                mDataList.clear();
                notifyDataSetChanged();
                mDataIndex.clear();
                append(datalist, TYPE_NORMAL);
            }
        }

        /**
         * pos is where the new rows start. Example, starting from an empty list: positions A and B
         * in price index 5 and C in index 9 give mDataIndex {5: [0, 1], 9: [2]} and
         * notifyItemRangeInserted(0, 3). Passing TYPE_GROUP marks the new rows as TYPE_RECOMMEND,
         * which bind exactly like normal rows.
         */
        void append(List<TradPositionInfo> datalist, int viewType) {
            removeLastLoading();
            if (datalist != null && datalist.size() > 0) {
                int pos = mDataList.size();
                for (TradPositionInfo info : datalist) {
                    NormalItem normalItem = new NormalItem(info);
                    if (viewType == TYPE_GROUP) {
                        normalItem.type = TYPE_RECOMMEND;
                    }
                    mDataList.add(normalItem);
                    if (normalItem.mTradPositionInfo.product != null) {
                        ArrayList<Integer> l = mDataIndex.get(normalItem.mTradPositionInfo.product.priceIndex);
                        if (l == null) {
                            l = new ArrayList<Integer>();
                        }
                        l.add(mDataList.size() - 1);
                        mDataIndex.put(normalItem.mTradPositionInfo.product.priceIndex, l);
                    }
                }

                int count = mDataList.size() - pos; //总数
                if (count > 0) {
                    notifyItemRangeInserted(pos, (mDataList.size() - pos));
                }
            }
        }

        Item getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Layout ids serve as view types so that onCreateViewHolder can inflate by id; normal
            // and recommend rows share one layout, and unknown types fall back to it too.
            int viewtype = -1;
            switch (mDataList.get(position).type) {
                case TYPE_LOADING:
                    viewtype = R.layout.list_item_product_more;
                    break;
                case TYPE_GROUP:
                    viewtype = R.layout.list_item_product_header;
                    break;
                case TYPE_NORMAL:
                    viewtype = R.layout.item_trad_position;
                    break;
                case TYPE_RECOMMEND:
                    viewtype = R.layout.item_trad_position;
                    break;
                default:
                    viewtype = R.layout.item_trad_position;
                    break;
            }
            return viewtype;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == R.layout.list_item_product_header) {
                return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_header, parent, false));
            } else if (viewType == R.layout.list_item_product_more) {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_more, parent, false));
            } else if (viewType == R.layout.item_trad_position) {
                return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trad_position, parent, false));
            }
            return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trad_position, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The position is captured as final for the click handlers, so it stays the value from
            // this bind until the row is bound again.
            final Item item = mDataList.get(position);
            if (item.type == TYPE_GROUP) {
                GroupHolder h = (GroupHolder) holder;
                GroupItem e = (GroupItem) item;
                h.mTitle.setText(e.name);
            } else if (item.type == TYPE_NORMAL || item.type == TYPE_RECOMMEND) {
                final ProductHolder h = (ProductHolder) holder;
                final NormalItem e = (NormalItem) item;
                h.mProductName.setText(e.mTradPositionInfo.mpname);
                h.mPositionNa.setText(e.mTradPositionInfo.productCode);
                final String numberStr = MiscUtils.formatVolume2precision(getActivity(), e.mTradPositionInfo.number);
                h.mPositionType.setText(getActivity().getResources().getString(e.mTradPositionInfo.isBuy ? R.string.iftorderinfo_buy : R.string.iftorderinfo_sale));
                h.mPositionType.setBackgroundResource(e.mTradPositionInfo.isBuy ?R.color.color_trad_buy:R.color.color_trad_sell);

                h.mPositionNum.setText(numberStr);
                // Uses the product's precision, for example "%.3f"; without a resolved product,
                // "%f" prints six decimals.
                final String priceformat = e.mTradPositionInfo.product == null?"%f":String.format("%%.%df", e.mTradPositionInfo.product.precision);
                // Builds a format such as "%.2f(HKD)" from the position's mpcurrency.
                final String amountformat = String.format("%s(%s)", "%.2f", e.mTradPositionInfo.mpcurrency);
                h.mPositionPrice.setText(String.format(priceformat, e.mTradPositionInfo.price));
                h.mPositionProfit.setText(String.format(amountformat, (e.mTradPositionInfo.profits)));
                h.mPositionProfit.setTextColor(e.mTradPositionInfo.profits < 0 ? 0xff00FF00 : e.mTradPositionInfo.profits == 0 ? 0xff000000 : 0xffFF0000);
                h.mGoingPrice.setText(String.format(priceformat, e.mTradPositionInfo.newprice));
                h.mZhiYing.setText(String.format(priceformat, e.mTradPositionInfo.newprofit));
                h.mZhiSun.setText(String.format(priceformat, e.mTradPositionInfo.newloss));

                // Hidden by default; the selectedPosition check below shows it again for the
                // expanded row.
                h.btnLinLayout.setVisibility(View.GONE);

                // Tapping toggles the button bar. Collapsing clears selectedPosition only when the
                // animation finishes, while expanding claims the selection at once. The full
                // rebind then hides the bar on every other row, so at most one stays open.
                h.positionLinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int vi = h.btnLinLayout.getVisibility();

                        if(vi==View.VISIBLE){
                            h.btnLinLayout.setLayoutHeight(70);
                            h.btnLinLayout.setOnCollapseFinishListener(new ExpandableLayout.OnCollapseFinishListener() {
                                @Override
                                public void onCollapseFinish() {
                                    MyAdapter.this.selectedPosition = -1;
                                }
                            });
                            h.btnLinLayout.collapse();

                        }else{

                            h.btnLinLayout.setLayoutHeight(70);
                            h.btnLinLayout.expand();
                            MyAdapter.this.selectedPosition = position;
                        }

                        MyAdapter.this.notifyDataSetChanged();

                    }

                });

                if (selectedPosition == position) {
                    h.btnLinLayout.setVisibility(View.VISIBLE);
                } else {
                    h.btnLinLayout.setVisibility(View.GONE);
                }


                // Opens AddDealActivity for the MarketBean found by the position's product name,
                // with request code 0.
                h.btnTrad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MarketBean marketBean = App.searchMarketBean(e.mTradPositionInfo.mpname);
                        //交易
                        Intent intent = new Intent(getActivity(), AddDealActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constant.MARKER, marketBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                });

                // Same lookup as the trade button, but opens the market detail screen.
                h.btnMarket.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        MarketBean marketBean = App.searchMarketBean(e.mTradPositionInfo.mpname);
                        //行情
                        Intent intent = new Intent(getActivity(), MarketDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constant.MARKER, marketBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                });

                addDealUseSession = new AddDealUseSession();

                // Shows the close-position dialog with name, code, latest price in the row's
                // precision, formatted volume and direction.
                h.btnSell.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        addDealUseSession.setPingCangDialog(e.mTradPositionInfo.mpname,e.mTradPositionInfo.productCode,String.format(priceformat, e.mTradPositionInfo.newprice),
                                numberStr,e.mTradPositionInfo.isBuy,getActivity());
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Base holder; the loading row uses it directly because it binds no data.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    static class GroupHolder extends MyViewHolder {
        private TextView mTitle;

        GroupHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Holds the views of one position row; btnLinLayout is the expandable bar with the trade,
     * market and close buttons.
     */
    class ProductHolder extends MyViewHolder {
        private TextView mProductName;
        private TextView mPositionNa;
        private TextView mPositionType;
        private TextView mPositionNum;
        private TextView mPositionPrice;
        private TextView mPositionProfit;
        private TextView mGoingPrice;
        private TextView mZhiYing;
        private TextView mZhiSun;

        private LinearLayout positionLinLayout;

        ExpandableLayout btnLinLayout = null;
        private LinearLayout btnTrad;
        private TextView btnMarket;
        private LinearLayout btnSell;

        ProductHolder(View itemView) {
            super(itemView);
            mProductName = (TextView) itemView.findViewById(R.id.tv_position_name);
            mPositionNa = (TextView) itemView.findViewById(R.id.tv_position_na);
            mPositionType = (TextView) itemView.findViewById(R.id.tv_position_type);
            mPositionNum = (TextView) itemView.findViewById(R.id.tv_position_num);
            mPositionPrice = (TextView) itemView.findViewById(R.id.tv_position_price);
            mPositionProfit = (TextView) itemView.findViewById(R.id.tv_position_profit);
            mGoingPrice = (TextView) itemView.findViewById(R.id.tv_going_price);
            mZhiYing = (TextView) itemView.findViewById(R.id.trad_zhiying);
            mZhiSun = (TextView) itemView.findViewById(R.id.trad_zhisun);

            positionLinLayout = (LinearLayout) itemView.findViewById(R.id.lin_position);
            btnLinLayout = (ExpandableLayout) itemView.findViewById(R.id.lin_item_position_h);

            btnTrad = (LinearLayout) itemView.findViewById(R.id.btn_trad);
            btnMarket = (TextView) itemView.findViewById(R.id.position_market);
            btnSell = (LinearLayout) itemView.findViewById(R.id.btn_all_sell);
        }
    }

    /**
     * Registers for the market_broad action; onDestroy unregisters it and clears the field.
     */
    public void initDatas() {
        positionReceiver = new PositionReceiver();
        IntentFilter filter2 = new IntentFilter("com.xm.trader.v3.market_broad");
        CommonUtils.registerOwnReceiver(getActivity(), positionReceiver, filter2);
    }

    /**
     * Joins every position index into a comma list, for example 12, 7 and 30 into "12,7,30",
     * inserts it into the Constant.json template, turns push on and sends it. It needs
     * priceConnector set by initView. It returns early without user info or positions; an empty
     * positions list sends an empty index list.
     */
    public void request() {
        TradUserInfo userInfo = TradSessionManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.positions == null) {
            return;
        }
        //每次重新拼接持仓索引列表
        str.setLength(0);
        for (TradPositionInfo info : userInfo.positions) {
            str.append(str.length() == 0 ? info.index : "," + info.index);
        }
        String json = String.format(Constant.json, str);
        priceConnector.setPushData(true);
        priceConnector.sendJsonToServer(json);
    }
}
