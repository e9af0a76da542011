/*
 * Loads an analyst's page and chart data for AnalystsActivity through AnalystsPageModel, then
 * either hands each result to the activity or switches it to its error view. The two requests run
 * independently. Each passes its own anonymous rx Observer to the model and does nothing in
 * onCompleted.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.AnalystsPageBean;
import com.xm.trader.v3.model.bean.ChartBean;
import com.xm.trader.v3.model.subscribe.AnalystsPageModel;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;

import rx.Observer;

public class AnalystsPagePresenter extends BasePresenter<AnalystsPageModel, AnalystsActivity> {

    @Override
    public AnalystsPageModel createModel() {
        return new AnalystsPageModel();
    }

    /**
     * Asks the model for the page of the analyst with the given id. The bean that arrives in
     * onNext goes straight to the activity. Any error shows the error view with its retry text and
     * the error icon instead.
     */
    public void loadAnalystsPageData(String analystsuid) {
        model.LoadAnalystsPage(analystsuid, new Observer<AnalystsPageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getMvpView().showErrorView("数据加载失败,点击重试", R.drawable.ic_error);
            }

            @Override
            public void onNext(AnalystsPageBean analystsPageBean) {
                getMvpView().getAnalystsData(analystsPageBean);
            }
        });
    }

    /**
     * Requests chart data for the uid between startDate and endDate. The model receives both dates
     * as the same strings the caller gave.
     */
    public void loadChartData(String uid, String startDate, String endDate) {
        model.getChartData(uid, startDate, endDate, new Observer<ChartBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An answer after the page closed finds no view, in onNext too, which ends here.
                if (getMvpView() != null) {
                    getMvpView().showErrorView("数据加载失败,点击重试", R.drawable.ic_error);
                }
            }

            @Override
            public void onNext(ChartBean chartBean) {
                getMvpView().getChartData(chartBean);
            }
        });
    }
}
