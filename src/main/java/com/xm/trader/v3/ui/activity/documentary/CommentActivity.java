/*
 * Shows the comment list for one subscribed trader and lets the user post a comment. The trader id
 * comes from the launching intent. Each page request goes through CommentPresenter, which answers
 * through getCommentData; a post goes through LoadCommentResult, which answers through
 * getCommentResultData. The page counter and the last posted text (mMyContent) are fields shared
 * between each request and its callback. Both posting paths, the keyboard action and the send
 * button, first check that the id is in App.mSubscribeId.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.documentary.CommentAdapter;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.CommentResultBean;
import com.xm.trader.v3.model.bean.Reply;
import com.xm.trader.v3.presenter.CommentPresenter;
import com.xm.trader.v3.ui.view.CommentView;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity implements CommentView {

    private PullLoadMoreRecyclerView loadMoreRecyclerView;
    private CommentAdapter adapter;

    /**
     * Page size. The string form is sent as "count", and getCommentData compares a page's length
     * against the int form to detect the last page.
     */
    final int pageCountInt = 10;
    final String pageCount = String.valueOf(pageCountInt);
    private String uid;
    /**
     * Starts at 0 and is post-incremented on every request, so the first load sends pid 0 and the
     * first load-more sends pid 1.
     */
    int page;

    @BindView(R.id.et_input_comment)
    EditText mMyComment;
    /**
     * Holds the text of the last send; getCommentResultData reads it to build the local entry, so
     * it must not change between a send and its result.
     */
    private String mMyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Resizes the window when the soft keyboard opens, so the input row stays visible above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must happen before initView, which configures mMyComment.
        ButterKnife.bind(this);
        initView();
        initPullTorefresh();
        loadData();
    }

    @Override
    public CommentPresenter getBasePresenter() {
        return new CommentPresenter();
    }

    private void initView() {

        // Used both as the request parameter and as the key for the subscription check.
        uid = getIntent().getStringExtra("BeSubscriberId");

        mMyComment.setHintTextColor(Color.GRAY);
        mMyComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mMyComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Covers a hardware Enter key, where event is non-null, and the IME send action,
                // where event may be null; both are consumed by returning true.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // Only users whose subscription list holds this trader id may post; everyone
                    // else gets a toast asking them to subscribe first.
                    if (App.mSubscribeId.contains(uid)) {
                        sendComment();
                    } else {
                        showToast("请先订阅...");
                    }
                    handled = true;
                } else if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (App.mSubscribeId.contains(uid)) {
                        sendComment();
                    } else {
                        showToast("请先订阅...");
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @OnClick({R.id.pinglun_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pinglun_send:
                if (App.mSubscribeId.contains(uid)) {
                    sendComment();
                } else {
                    showToast("请先订阅...");
                }
            default:
                break;
        }
    }

    private void initPullTorefresh() {
        loadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.homepage_pinglun_listview);
        // Only load-more at the bottom is enabled; pull-down refresh is off, which is why
        // onRefresh is empty.
        loadMoreRecyclerView.setPushRefreshEnable(true);
        loadMoreRecyclerView.setPullRefreshEnable(false);
        loadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        adapter = new CommentAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.context, LinearLayoutManager.VERTICAL, false);
        loadMoreRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        loadMoreRecyclerView.setAdapter(adapter);

    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("count", pageCount);
        // Post-increment sends the current page and then advances it, which is why the log prints
        // page - 1.
        params.put("pid", String.valueOf(page++));
        params.put("uid", uid);
        LogUtils.e("count / pid / uid "+ pageCount + " / " + String.valueOf(page - 1) + " / " + uid);
        ((CommentPresenter) basePresenter).LoadComment(params);
    }


    private void sendComment() {
        Map<String, String> params = new HashMap<>();
        // Stored credentials are sent with each post; a missing value is sent as an empty string.
        params.put("uname", CommonUtils.getString(App.context, "username", ""));
        params.put("pwd", CommonUtils.getString(App.context, "password", ""));
        mMyContent = mMyComment.getText().toString();
        // Empty input sends nothing and leaves the field as it is.
        if (mMyContent.isEmpty()) {
            return;
        }
        params.put("content", mMyContent);
        params.put("uid", uid);
        // The field is cleared before the request completes, so after this point the text survives
        // only in mMyContent.
        mMyComment.setText("");
        ((CommentPresenter) basePresenter).LoadCommentResult(params);
    }

    @Override
    public void getCommentData(Reply reply) {
        // A null reply skips the list update but still ends the loading state below.
        if (reply != null) {
            List<Reply.DataBean> data = reply.getData();
            if (data.size() != 0) {
                // A short page marks the end: for example, 7 items with a page size of 10 turns
                // load-more off. A full page of 10 keeps it on, and a following empty page adds
                // nothing.
                if (data.size() < pageCountInt) {
                    loadMoreRecyclerView.setPushRefreshEnable(false);
                }
                // Each page is reversed before it is appended: a page [a, b, c] is added as c, b,
                // a. Pages themselves stay in request order.
                Collections.reverse(data);
                adapter.addAll(data);
            }
        }
//                初始化或重置PullLoadMoreRecyclerView各组件状态(pushRefreshEnable、pullRefreshEnable)
        loadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void getCommentResultData(CommentResultBean resultBean) {
        if (resultBean != null) {
            // Success needs both code 0 and a message containing "success"; any other result shows
            // nothing and leaves the list untouched.
            if (resultBean.getCode() == 0 && resultBean.getMsg().contains("success")) {
                showToast("评论发表成功!");
                // Builds the new entry locally from the current user's avatar, the sent text and
                // the current time, instead of reloading the list.
                Reply.DataBean reply = new Reply.DataBean();
                reply.setAvatar(App.userInfoBean.getData().getAvatar());
                reply.setContent(mMyContent);
                reply.setCreateDate(CommonUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                reply.setUserName("[我的评论]");
                adapter.add(reply);
                // Load-more is switched back on after a successful post, even if an earlier short
                // page had turned it off.
                loadMoreRecyclerView.setPushRefreshEnable(true);
            }
        }
    }
};
