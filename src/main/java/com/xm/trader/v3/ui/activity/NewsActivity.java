/*
 * Shows one news item passed in the intent under "CommentInfoBean.DataBean": its title, a
 * formatted creation time, and its mobile HTML content in a WebView. Content equal to the empty
 * string makes the tv_empty label visible. No presenter is used.
 */
package com.xm.trader.v3.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.model.bean.CommentInfoBean;

public class NewsActivity extends BaseSimpleActivity {
    @BindView(R.id.news_title)
    TextView newTitle;
    @BindView(R.id.news_time_activity)
    TextView newTime;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Set in init from the intent extra and read again by initWebView, so init must assign it
     * before the web view is built.
     */
    private CommentInfoBean.DataBean dataBean;

    @Override
    protected void init() {
        dataBean = (CommentInfoBean.DataBean) getIntent().getSerializableExtra("CommentInfoBean.DataBean");
        newTitle.setText(dataBean.getNewstitle());
        newTime.setText(UtilInfo.StringFormat(dataBean.getCreatetime()));
        // TextUtils.equals treats null as different from "", so null content takes the web view
        // branch rather than showing the empty label.
        if (!TextUtils.equals(dataBean.getNewsMobileContent(), "")) {
            initWebView();
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        initWebView();
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_news_info;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    public BasePresenter getBasePresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        String html = dataBean.getNewsMobileContent();
        // Prepended before the html element so that every image is scaled down to the view width
        // with its aspect ratio kept.
        String bootstrapCss = "<style> img{ max-width:100%; height:auto;} </style>";
        // The content is wrapped in a minimal html and body shell and loaded as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, bootstrapCss + "<html><head>" + "</head><body>" + html + "</body></html>", "text/html", "utf-8", null);
        // Returning true for every URL keeps link taps from navigating the WebView, and nothing
        // else here handles them.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }
    @OnClick(R.id.btn_back_info)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_info:
                finish();
                break;
            default:
                break;
        }
    }
}
