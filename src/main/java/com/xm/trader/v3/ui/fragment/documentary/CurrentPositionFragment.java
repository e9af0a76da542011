/*
 * Shows the open positions of a followed user and keeps their last prices up to date. Only when
 * App.mSubscribeId contains the uid argument does it load the positions once through
 * CurrentPositionPresenter, with pulling turned off; otherwise it hides the list and shows an
 * empty image. When scrolling stops, a CurrentPositionEvent goes out on EventBus, and
 * getCurrentPrice turns on push in the shared PriceConnector and sends it a request built from
 * Constant.json and the adapter's getSb. While the list is dragged or settling, push is turned
 * off. Market data arrives as "com.xm.trader.v3.market_broad" broadcasts, and CurrentPriceReceiver
 * writes each latest price into the matching rows of dataBeanList and redraws the list.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.CurrentPositionAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.eventbus.CurrentPositionEvent;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.CurrentPositionBean;
import com.xm.trader.v3.presenter.CurrentPositionPresenter;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.view.CurrentPositionView;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentPositionFragment extends BaseFragment implements CurrentPositionView{
    private Map<String,String> options=new HashMap<>();
    private CurrentPositionAdapter adapter;
    private String muid;
    private String uid;
    /**
     * Handed to the adapter when it is built; the receiver reads and updates the entries of this
     * list.
     */
    private List<CurrentPositionBean.DataBean> dataBeanList=new ArrayList<>();
    @BindView(R.id.rv_rerecyclerview)
    PullLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.img_current_position_empty)
    ImageView mEmptyView;
    /**
     * The shared PriceConnector instance, taken in onCreate.
     */
    PriceConnector priceConnector;
    private CurrentPriceReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceConnector = PriceConnector.getInstance();
        // Registered here and unregistered in onDestroyView, so getCurrentPrice gets events only
        // in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        receiver = new CurrentPriceReceiver();
        // Listens for market broadcasts from attach time onward.
        CommonUtils.registerOwnReceiver(getActivity(), receiver, new IntentFilter("com.xm.trader.v3.market_broad"));
        super.onAttach(context);
    }

    @Override
    public CurrentPositionPresenter getBasePresenter() {
        return new CurrentPositionPresenter();
    }

    @Override
    protected void initView() {
        Bundle bundle = this.getArguments();
        // Missing arguments give "error" for both ids.
        muid = bundle.getString("muid","error");
        uid = bundle.getString("uid","error");
        adapter = new CurrentPositionAdapter(dataBeanList,uid);
        if(App.mSubscribeId.contains(uid)){
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setLinearLayout();
            mRecyclerView.setPullRefreshEnable(false);
            mRecyclerView.setPushRefreshEnable(false);
            // The request's "uid" entry carries muid, not uid.
            options.put("uid",muid);
            options.put("flag","6");
            options.put("isnum","1");
            options.put("martid","");
            ((CurrentPositionPresenter)basePresenter).loadCurrentPosition(options);
            mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // RecyclerView scroll states: 0 idle, 1 dragging, 2 settling. Idle asks for
                    // prices again, and dragging or settling turns push off.
                    switch (newState){
                        //静止
                        case 0:
                            EventBus.getDefault().post(new CurrentPositionEvent());
                            break;
                        //拖拽
                        case 1:
                        //滑行
                        case 2:
                            priceConnector.setPushData(false);
                            break;
                    }
                }
            });
        }else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurrentPrice(CurrentPositionEvent event){
        // Push is turned on before the request is sent.
        String json = String.format(Constant.json, adapter.getSb());
        priceConnector.setPushData(true);
        priceConnector.sendJsonToServer(json);
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.fragment_trans_info,null);
    }

    @Override
    public void getCurrentPositionData(CurrentPositionBean currentPositionBean) {
        // A null result is ignored; the adapter is attached only here, so the list stays empty
        // until the first result.
        if(currentPositionBean!=null){
            mRecyclerView.setAdapter(adapter);
            adapter.addAll(currentPositionBean.getData());
        }
    }

    @Override
    public void onDestroyView() {
        // Both the broadcast receiver and the EventBus subscription end with the view.
        getActivity().unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    class CurrentPriceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A message without a "type" reads as -1 and matches neither branch.
            int type = intent.getIntExtra("type", -1);
            byte[] bytes = intent.getByteArrayExtra("data");
            if (type == 2) {
                List<MarketDataUtils.DataType2> dataType2s = MarketDataUtils.analysisData2(bytes);
                // For each row, the first parsed entry whose mapID equals the row's index gives
                // its latest price: a row with index 7 and entries with mapID 3 and 7 takes the
                // second entry's price. Rows with no match keep their old price.
                for (CurrentPositionBean.DataBean dataBean:dataBeanList) {
                    int index = dataBean.getIndex();
                    for (MarketDataUtils.DataType2 dataType2 : dataType2s) {
                        if (dataType2.mapID == index) {
                            dataBean.setfLastPrice(dataType2.fLatestPrice);
                            break;
                        }
                    }
                }
                // The whole list is redrawn after each message.
                adapter.notifyDataSetChanged();
                mRecyclerView.invalidate();

            }

            if (type == 4) {
                // Same matching as for type 2, using the entries of a type 4 message.
                List<MarketDataUtils.DataType4> dataType4s = MarketDataUtils.analysisData4(bytes);
                for (CurrentPositionBean.DataBean dataBean:dataBeanList) {
                    int index = dataBean.getIndex();
                    for (MarketDataUtils.DataType4 dataType4 : dataType4s) {
                        if (dataType4.mapID == index) {
                            dataBean.setfLastPrice(dataType4.fLatestPrice);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                mRecyclerView.invalidate();
            }
        }
    }


    /**
     * Ends the list's refresh or load-more indicator.
     */
    public void dismissLoadingView() {
        mRecyclerView.setPullLoadMoreCompleted();
    }

}
