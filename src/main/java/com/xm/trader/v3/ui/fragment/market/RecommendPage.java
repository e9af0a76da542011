/*
 * Shows the recommended markets in a plain ListView built over a list handed in by the caller. A
 * row click pauses the price push from the shared PriceConnector and opens the detail screen for
 * that bean. Scrolling also pauses the push, and when scrolling stops the adapter's codes are
 * resent and the push resumes.
 */
package com.xm.trader.v3.ui.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.RecommendAdapter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.MarketDetailActivity;

import java.util.List;

/**
 * 描述 推荐列表
 */
public class RecommendPage implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private Context context;
    public View view;
    /**
     * Read by position on click, so it must stay in the order the adapter shows.
     */
    private List<MarketBean> mList;
    private ListView mListView;
    private RecommendAdapter recommendAdapter;
    private PriceConnector priceConnector;

    //负责更新相关的时候调用
    public void notifyDataSetChanged() {
        // Only the adapter is told; this page has no empty-state view to refresh.
        recommendAdapter.notifyDataSetChanged();
    }

    public RecommendAdapter getRecommendAdapter() {
        return recommendAdapter;
    }

    //构造方法!!!!!!!!!!!
    public RecommendPage(List<MarketBean> list, Context context) {
        mList = list;
        this.context = context;
        initView();
        priceConnector = PriceConnector.getInstance();
    }

    // 初始化
    private void initView() {
        // Inflated with the application context, while the adapter and the click intents use the
        // context passed in.
        view = View.inflate(App.context, R.layout.market_recommend, null);
        mListView = (ListView) view.findViewById(R.id.lv_market_recommend);
        recommendAdapter = new RecommendAdapter(mList, context);
        mListView.setAdapter(recommendAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
    }

    // 条目点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pushing is turned off before leaving for the detail screen; this page turns it back on
        // at its next scroll stop.
        priceConnector.setPushData(false);
        Intent intent = new Intent(context, MarketDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.MARKER, mList.get(position));
        // The context must be a MainActivity or this cast throws ClassCastException; request code
        // 0 is used for the result.
        intent.putExtras(bundle);
        ((MainActivity) context).startActivityForResult(intent, 0);
    }

    //滚动状态改变: 停止时恢复推送, 滚动时暂停推送
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:

                // The payload is the adapter's getSb() value placed into Constant.json, sent once
                // pushing is back on.
                String data = String.format(Constant.json, recommendAdapter.getSb());
                priceConnector.setPushData(true);
                priceConnector.sendJsonToServer(data);

                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                priceConnector.setPushData(false);
                break;
            // A fling pauses the push the same way touch scrolling does.
            case SCROLL_STATE_FLING:
                priceConnector.setPushData(false);
                break;
        }
    }

    /**
     * No per-frame work is needed; only changes of scroll state drive the push.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
