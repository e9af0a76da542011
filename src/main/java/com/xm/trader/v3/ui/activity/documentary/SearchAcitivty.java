/*
 * Searches for users by name. Before any search it shows a recommended list loaded through a
 * separate RankPresenter (type "2", orderby "5") in a RecommendMasterAdapter. A search goes
 * through the base SearchResultPresenter using one shared options map that holds account, pwd,
 * size, page and uname. Each search result callback swaps the list back to the search adapter.
 * Load-more reuses the same map with the next page. One button acts as cancel or search depending
 * on its current label.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.RecommendMasterAdapter;
import com.xm.trader.v3.adapter.documentary.SearchResultAdapter;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.model.bean.RankMap;
import com.xm.trader.v3.model.bean.SearchResultBean;
import com.xm.trader.v3.presenter.RankPresenter;
import com.xm.trader.v3.presenter.SearchResultPresenter;
import com.xm.trader.v3.ui.view.RankView;
import com.xm.trader.v3.ui.view.SearchResultView;
import com.xm.trader.v3.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAcitivty extends BaseActivity implements View.OnClickListener,SearchResultView,RankView {
    private static final String TAG = "SearchAcitivty";
    /**
     * When a result with this request code comes back OK, both adapters are refreshed.
     */
    public static final int REQUEST_CODE_SUBSCRIBER = 1001;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.search_del)
    ImageView mDelBtn;
    @BindView(R.id.cancel_or_ensure_action)
    TextView mCancelOrEnsure;
    private ArrayList<SearchResultBean.DataBean> dataList = new ArrayList<>();
    private SearchResultAdapter adapter;
    private RecommendMasterAdapter recommendMasterAdapter;
    /**
     * Shared by new searches and load-more: uname is set only in search, so load-more repeats the
     * last search term with a higher page.
     */
    private HashMap<String, String> options = new HashMap<>();
    private int sizeInt = 10;
    private int pageInt = 1;
    @BindView(R.id.search_result_list)
    PullLoadMoreRecyclerView mResutRecyclerView;
    private RankMap rankMap;
    private RankPresenter rankPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        adapter = new SearchResultAdapter(this, dataList);
        recommendMasterAdapter = new RecommendMasterAdapter(this);
        mResutRecyclerView.setLinearLayout();
        // Missing credentials are sent as the literal string "error".
        options.put("account", CommonUtils.getString(this, "username", "error"));
        options.put("pwd", CommonUtils.getString(this, "password", "error"));
        options.put("size", sizeInt + "");
        options.put("page", pageInt + "");
        // A second presenter, separate from basePresenter, supplies the recommendation list
        // through getRankRequestData.
        rankPresenter = new RankPresenter(this);
        rankMap = new RankMap.Builder().build();
        rankMap.setType("2");
        rankMap.setOrderby("5");
        // The 0 comes back as FLAG_POSITION_INNER in getRankRequestData, which does not use it.
        rankPresenter.loadRankData(0,rankMap);
        onBindListener();
    }

    @Override
    public BasePresenter getBasePresenter() {
        return new SearchResultPresenter();
    }

    private void onBindListener() {
        mSearchEt.setHintTextColor(Color.GRAY);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while there is text. Any edit switches the action
                // button to the search label.
                mDelBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                mCancelOrEnsure.setText("搜索");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        // Only load-more at the bottom is enabled; onRefresh stays empty.
        mResutRecyclerView.setPullRefreshEnable(false);
        mResutRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mResutRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page advances before the request: after a search for page 1, the first
                // load-more asks for page 2.
                pageInt++;
                options.put("page", pageInt + "");
                ((SearchResultPresenter) basePresenter).loadSearchResult(options);
            }
        });

    }

    @Override
    @OnClick({R.id.search_del, R.id.cancel_or_ensure_action})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_del:
                mSearchEt.setText("");
                mCancelOrEnsure.setText("取消");
                break;
            case R.id.cancel_or_ensure_action:
                // The label decides the action: the cancel label closes the screen, and any other
                // label runs a search.
                if (mCancelOrEnsure.getText().toString().equals("取消")) {
                    finish();
                } else {
                    search();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 新的搜索：从第一页开始，清空旧的结果
     */
    private void search() {
        // Every new search restarts at page 1, so a later load-more continues from there.
        pageInt = 1;
        options.put("page", pageInt + "");
        options.put("uname", mSearchEt.getText().toString().trim());
        ((SearchResultPresenter) basePresenter).loadSearchResult(options);
        // Old results are cleared so the new search's pages start in an empty list.
        adapter.removeAll();
        showToast("搜索中...");
    }

    @Override
    public void getSearchResult(SearchResultBean searchResultBean) {
        // Every search reply replaces the recommendation list with the search adapter and turns
        // load-more back on.
        mResutRecyclerView.setAdapter(adapter);
        mResutRecyclerView.setPushRefreshEnable(true);
        List<SearchResultBean.DataBean> data = searchResultBean.getData();
        // Null data adds nothing and shows no message; an empty list shows the no-results toast.
        if (data != null) {
            adapter.addAll(data);
            if (data.size() == 0) {
                showToast("无搜索结果");
            }
        }
        mResutRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SUBSCRIBER:
                    // Both adapters are notified, since either one may be the list currently
                    // shown.
                    adapter.notifyDataSetChanged();
                    recommendMasterAdapter.notifyDataSetChanged();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getRankRequestData(int FLAG_POSITION_INNER, RankBean rankBean) {
        // Recommendations are shown with load-more off, so scrolling to the bottom of this list
        // makes no search requests.
        mResutRecyclerView.setAdapter(recommendMasterAdapter);
        mResutRecyclerView.setPushRefreshEnable(false);
        recommendMasterAdapter.addAll(rankBean.getData());
    }

    @Override
    public void getRankRefreshData(int FLAG_POSITION_INNER, RankBean rankBean) {

    }
}
