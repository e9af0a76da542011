/*
 * Lets the user pick a product category and a star level as a rank filter. Each choice comes from
 * a PopMenu dropdown, which reports the chosen index through a Handler message's what field; the
 * matching item view then shows the text and a colour. On confirm, the displayed texts are mapped
 * back to their indexes. Those indexes are passed to a RankMap, a local broadcast announces the
 * change, and the screen closes. No presenter is used.
 */
package com.xm.trader.v3.ui.activity.documentary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BaseActivity;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.RankMap;
import com.xm.trader.v3.ui.widget.CommonItemView;
import com.xm.trader.v3.ui.widget.CommonTitleBar;
import com.xm.trader.v3.ui.widget.PopMenu;
import com.xm.trader.v3.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FilterActivity";
    @BindView(R.id.title_bar_filter)
    CommonTitleBar mTtitlebarFilter;
    @BindView(R.id.item_view_category)
    CommonItemView mItemViewCategory;
    @BindView(R.id.item_view_level)
    CommonItemView mItemViewLevel;
    @BindView(R.id.btn_confirm)
    Button mComfirm;
    /**
     * Maps each displayed category text back to its position in categoryList; setFilterResult
     * relies on it to turn the shown text into the category index.
     */
    private HashMap<String, Integer> categoryMap;
    private HashMap<String, Integer> levelMap;
    private ArrayList<String> categoryList;
    private PopMenu popMenuCategory;
    private PopMenu popMenuLevel;
    private ArrayList<String> levelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        initListener();
        initData();
    }

    @Override
    public BasePresenter getBasePresenter() {
        // Returns null; this screen makes no presenter calls.
        return null;
    }

    private void initListener() {
        mItemViewCategory.setOnClickListener(this);
        mItemViewLevel.setOnClickListener(this);
        mComfirm.setOnClickListener(this);
        // The title bar's right button resets both choices.
        mTtitlebarFilter.getRightBtn().setOnClickListener(resetonclick);
    }

    private void initData() {
        categoryList = new ArrayList<String>();
        // List order defines the index sent as proid: position 0 means no limit, and for example
        // the fifth added entry gives proid 4.
        categoryList.add("不限");
        categoryList.add("白银");
        categoryList.add("黄金");
        categoryList.add("a50");
        categoryList.add("恒指");
        categoryList.add("原油");
        categoryList.add("外汇");
        categoryList.add("H股指数");

        categoryMap = new HashMap<String, Integer>();
        // Building the map from the list keeps text-to-index in step with the list positions.
        for (int i = 0; i < categoryList.size(); i++) {
            categoryMap.put(categoryList.get(i), i);
        }

        levelList = new ArrayList<String>();
        levelList.add("不限");
        // Level texts are added in order, so "3星级" sits at index 3 and yields star 3.
        levelList.add("1星级");
        levelList.add("2星级");
        levelList.add("3星级");
        levelList.add("4星级");
        levelList.add("5星级");

        levelMap = new HashMap<String, Integer>();
        for (int i = 0; i < levelList.size(); i++) {
            levelMap.put(levelList.get(i), i);
        }

        // Each menu gets its own handler, so a category choice and a level choice update different
        // item views.
        popMenuCategory = new PopMenu(this, categoryList, mHandlerCategory);
        popMenuLevel = new PopMenu(this, levelList, mHandlerLevel);
    }

    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that creates the
     * activity, so the view updates happen there.
     */
    Handler mHandlerCategory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //让消息的what属性携带所在的索引,设置相应值
            int position = msg.what;
            mItemViewCategory.setContentText(categoryList.get(position));
            // Index 0, no limit, is shown in the title-bar colour; any real choice is shown in
            // blue.
            if (position == 0) {
                mItemViewCategory.setContentTextColor(R.color.title_bar_color);
            } else {
                mItemViewCategory.setContentTextColor(R.color.common_blue);
            }

        }
    };

    Handler mHandlerLevel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            mItemViewLevel.setContentText(levelList.get(position));
            if (position == 0) {
                mItemViewLevel.setContentTextColor(R.color.title_bar_color);
            } else {
                mItemViewLevel.setContentTextColor(R.color.common_blue);
            }
        }
    };

    /*重置*/
    private View.OnClickListener resetonclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets both item views to their index-0 entries, so a confirm that follows sends 0
            // and 0.
            mItemViewCategory.setContentText(categoryList.get(0));
            mItemViewLevel.setContentText(levelList.get(0));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view_category:
                popMenuCategory.showAsDropDown(v);
                break;
            case R.id.item_view_level:
                popMenuLevel.showAsDropDown(v);
                break;
            case R.id.btn_confirm:
                setFilterResult();
                break;
        }
    }

    private void setFilterResult() {
        // The shown texts must be keys of the two maps; for a text that isn't a key, get returns
        // null and intValue throws a NullPointerException.
        String contextCategory = mItemViewCategory.getContentText();
        String contextLevel = mItemViewLevel.getContentText();
        showSnackbar(mComfirm, contextCategory + contextLevel);
        Log.e(TAG, "方法名>>setFilterResult()>>categoryMap==null?" + (categoryMap == null) + "");
        int proid = categoryMap.get(contextCategory).intValue();
        int star = levelMap.get(contextLevel).intValue();
        Log.e(TAG, "方法名>>setFilterResult()>>proid / star" + proid + " / " + star);
        // The two indexes go to a freshly built RankMap through FilterRankMap.
        RankMap rankMap = new RankMap.Builder().build();
        rankMap.FilterRankMap(proid, star);
        LogUtils.e(TAG, "类名>>FilterActivity>>方法名>>setFilterResult() " + contextCategory +" "+ contextLevel);
        // A local broadcast reaches only receivers in this app's process that are registered for
        // this action.
        App.localBroadcastManager.sendBroadcast(new Intent("com.xm.trader.v3.ui.activity.filteractivity.rankfilterchange"));
        finish();
    }

}
