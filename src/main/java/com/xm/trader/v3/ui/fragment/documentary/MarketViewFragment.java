/*
 * Shows a paged list of market view entries in a pull-to-refresh recycler view, loaded through
 * MarketViewPresenter. initView reads the arguments, builds the query map and sends the first
 * load. Refresh resets the page to 1 and empties the adapter, load-more increments the page, and
 * both reuse the same map. Answers arrive in getMarketViewData, which appends them and attaches
 * the adapter on the first batch that is not null.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.MarketViewAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.MarketViewBean;
import com.xm.trader.v3.presenter.MarketViewPresenter;
import com.xm.trader.v3.ui.view.MarketViewView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 市场观点
 */
public class MarketViewFragment extends BaseFragment implements MarketViewView, PullLoadMoreRecyclerView.PullLoadMoreListener {


    @BindView(R.id.rv_rerecyclerview)
    PullLoadMoreRecyclerView mRecyclerView;

    private MarketViewAdapter adapter;
    private boolean adapterAttached;

    /**
     * The query is sent on every load. It is filled in initView, with the numbers stored as
     * strings ("1", "10", "1000"); refresh and load more set its page, "pid".
     */
    private Map<String, String> options = new HashMap<>();
    private int pidInt = 1;
    private int countInt = 10;
    private int scountInt = 1000;
    private String muid, uid, avatar;

    @Override
    protected View createView() {

        return View.inflate(getActivity(), R.layout.fragment_trans_info, null);
    }

    @Override
    public BasePresenter getBasePresenter() {
        return new MarketViewPresenter();
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // getArguments must not be null here. A missing muid or uid becomes "error", and a missing
        // avatar becomes null.
        muid = arguments.getString("muid", "error");
        uid = arguments.getString("uid", "error");
        avatar = arguments.getString("avatar");
        options.put("pid", pidInt + "");
        options.put("uid", uid);
        options.put("count", countInt + "");
        options.put("scount", scountInt + "");

        // The adapter is built before the first request, so the callback always has something to
        // add to.
        adapter = new MarketViewAdapter(avatar);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(this);

        ((MarketViewPresenter) basePresenter).loadMarketViewData(options);
    }


    @Override
    public void getMarketViewData(MarketViewBean marketViewBean) {
        List<MarketViewBean.DataBean> marketViewData = marketViewBean.getData();
        if (marketViewData != null) {
            adapter.addAll(marketViewData);
            // The adapter is set on the view only once, and later batches just notify. A null data
            // list changes nothing, so the adapter stays detached until a batch with data arrives.
            if (!adapterAttached) {
                mRecyclerView.setAdapter(adapter);
                adapterAttached = true;
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRefresh() {
        pidInt = 1;
        // The list is emptied at once, so it stays empty until the page 1 answer is appended.
        adapter.removeAll();
        options.put("pid", pidInt + "");
        ((MarketViewPresenter) basePresenter).loadMarketViewData(options);

    }

    @Override
    public void onLoadMore() {
        //加载更多
        pidInt++;
        // The page moves forward before the request and is not moved back in this class if the
        // load fails. For example, after pages 1 and 2, the next load-more sends pid "3".
        options.put("pid", pidInt + "");
        ((MarketViewPresenter) basePresenter).loadMarketViewData(options);
    }

    public void dismissLoadingView() {

        // Ends the refresh or load-more indicator of the recycler view.
        mRecyclerView.setPullLoadMoreCompleted();
    }
}
