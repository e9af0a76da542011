/*
 * Collects the market lists held in static fields of App and hands them, as references rather than
 * copies, to the presenter through IResultListener.onSuccess in one nested list, synchronously on
 * the calling thread.
 */
package com.xm.trader.v3.model.impl;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.IMarketData;
import com.xm.trader.v3.model.IResultListener;
import com.xm.trader.v3.model.bean.LoginBean;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.presenter.MarketPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketDataImp implements IMarketData {

    private IResultListener resultListener;

    public MarketDataImp(MarketPresenter presenter) {
        this.resultListener = presenter;
    }

    /**
     * 获取数据
     */
    public List<MarketBean> getRecommendData() {
        return App.recommends;
    }

    public List<Object> getWholeData() {
        List<LoginBean.TagsBean> groupData = App.pWholes;
        Map<LoginBean.TagsBean, List<MarketBean>> childrenData = App.cWholes;
        List<Object> list = new ArrayList<>();
        list.add(groupData);
        list.add(childrenData);
        return list;
    }

    public List<MarketBean> getOptionalData() {
        return App.optionals;
    }

    @Override
    public void getMarketData() {
        // Result order is fixed: index 0 is the recommended list, index 1 the two-entry list from
        // getWholeData (tag groups, then the tag-to-children map), and index 2 the optional list.
        // The receiver must cast each entry by its position.
        List<Object> list = new ArrayList<>();
        list.add(getRecommendData());
        list.add(getWholeData());
        list.add(getOptionalData());
        resultListener.onSuccess(list);
    }
}
