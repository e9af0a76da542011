/*
 * Lists a user's authorization history page by page in a pull-to-refresh list. initView builds one
 * request map from the "uid" argument with page 1 and size 12, attaches the adapter and asks
 * AuthorizeHistoryPresenter for the first page. Each result is appended by
 * getAuthorizeHistoryData, and refresh and load-more change only the "page" entry of the same map
 * before asking again.
 */
package com.xm.trader.v3.ui.fragment.documentary;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.AuthorizeHistoryAdapter;
import com.xm.trader.v3.base.BaseFragment;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.AuthorizeHistoryBean;
import com.xm.trader.v3.presenter.AuthorizeHistoryPresenter;
import com.xm.trader.v3.ui.view.AuthorizeHistoryView;

import java.util.HashMap;
import java.util.List;

public class AuthorizeHistoryFragment extends BaseFragment implements AuthorizeHistoryView,PullLoadMoreRecyclerView.PullLoadMoreListener{
    private AuthorizeHistoryAdapter adapter;
    /**
     * Page number of the last request; starts at 1.
     */
    private int pageInt=1;
    private int sizeInt=12;
    /**
     * Reused for every request, so uid and size stay fixed and only page changes.
     */
    private HashMap<String,String>AuthorizeHistoryOptions;
    @BindView(R.id.rv_rerecyclerview)
    PullLoadMoreRecyclerView mRecyclerView;
    @Override
    public BasePresenter getBasePresenter() {
        return new AuthorizeHistoryPresenter();
    }

    @Override
    protected void initView() {
        AuthorizeHistoryOptions=new HashMap<>();
        Bundle bundle = this.getArguments();
        // Expects the fragment's arguments to carry "uid", which is sent as the user id.
        String uid=bundle.getString("uid");
        bundle.getString("muid");
        AuthorizeHistoryOptions.put("uid",uid);
        AuthorizeHistoryOptions.put("page",""+pageInt);
        AuthorizeHistoryOptions.put("size",""+sizeInt);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(this);
        adapter=new AuthorizeHistoryAdapter();
        mRecyclerView.setAdapter(adapter);
        ((AuthorizeHistoryPresenter)basePresenter).loadAuthorizeHistory(AuthorizeHistoryOptions);
    }

    @Override
    protected View createView() {
       return View.inflate(getActivity(), R.layout.fragment_trans_info,null);
    }

    @Override
    public void getAuthorizeHistoryData(AuthorizeHistoryBean authorizeHistoryBean) {
        List<AuthorizeHistoryBean.DataBean> data = authorizeHistoryBean.getData();
        // An empty page adds nothing, so the rows already shown stay.
        if(!data.isEmpty()){
            adapter.addAll(data);
        }
    }


    @Override
    public void onRefresh() {
        // A refresh empties the list and asks for page 1 again.
        pageInt=1;
        adapter.removeAll();
        AuthorizeHistoryOptions.put("page",""+pageInt);
        ((AuthorizeHistoryPresenter)basePresenter).loadAuthorizeHistory(AuthorizeHistoryOptions);
    }

    @Override
    public void onLoadMore() {
        // After page 1 this sends page "2", and the rows it returns are added below the existing
        // ones.
        pageInt++;
        AuthorizeHistoryOptions.put("page",""+pageInt);
        ((AuthorizeHistoryPresenter)basePresenter).loadAuthorizeHistory(AuthorizeHistoryOptions);
    }

    /**
     * Ends the list's refresh or load-more indicator.
     */
    public void dismissLoadingView() {
        mRecyclerView.setPullLoadMoreCompleted();
    }
}
