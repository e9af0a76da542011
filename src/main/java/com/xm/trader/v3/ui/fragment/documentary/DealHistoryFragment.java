/*
 * Pages through a deal history list, using the App-wide App.dealHistory map as the request
 * parameters. initView sets page 1 and size 5 in that map, asks DealHistoryPresenter for data,
 * then attaches the adapter and the pull listeners. Results are appended in getComplexHistoryData;
 * refresh clears the rows and asks for page 1 again, and load-more asks for the next page. The
 * page and size written here stay in the shared map after this fragment is gone.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import android.view.View;

import butterknife.BindView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.DealHistoryAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.ComplexHistoryBean;
import com.xm.trader.v3.presenter.DealHistoryPresenter;
import com.xm.trader.v3.ui.view.DealHistoryView;

public class DealHistoryFragment extends BaseFragment implements DealHistoryView,PullLoadMoreRecyclerView.PullLoadMoreListener{
    @BindView(R.id.rv_rerecyclerview)
    PullLoadMoreRecyclerView mRecyclerView;
    private DealHistoryAdapter dealHistoryAdapter;
    private int sizeInt=5;
    /**
     * Page number of the last request; starts at 1.
     */
    private int pageInt=1;
    @Override
    public BasePresenter getBasePresenter() {
        return new DealHistoryPresenter();
    }

    @Override
    protected void initView() {
        App.dealHistory.put("page",""+pageInt);
        App.dealHistory.put("size",""+sizeInt);
        ((DealHistoryPresenter)basePresenter).loadComplexDealHistoryData(App.dealHistory);
        dealHistoryAdapter = new DealHistoryAdapter();
        mRecyclerView.setAdapter(dealHistoryAdapter);
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setPushRefreshEnable(true);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.fragment_trans_info,null);
    }

    @Override
    public void getComplexHistoryData(ComplexHistoryBean complexHistoryBean) {
        // A null result is ignored and the rows shown stay.
        if(complexHistoryBean!=null){
            dealHistoryAdapter.addAll(complexHistoryBean.getData());
        }
    }

    @Override
    public void onRefresh() {
        pageInt=1;
        // Rows are cleared before page 1 is asked for again, so the new result replaces them and
        // is not appended.
        dealHistoryAdapter.removeAll();
        App.dealHistory.put("page",""+pageInt);
        ((DealHistoryPresenter)basePresenter).loadComplexDealHistoryData(App.dealHistory);
    }

    @Override
    public void onLoadMore() {
        // After page 1 this sends page "2", and its rows are added below the existing ones.
        pageInt++;
        App.dealHistory.put("page",""+pageInt);
        ((DealHistoryPresenter)basePresenter).loadComplexDealHistoryData(App.dealHistory);
    }

    /**
     * Ends the list's refresh or load-more indicator.
     */
    public void dismissProgressCircle() {
        mRecyclerView.setPullLoadMoreCompleted();
    }
}
