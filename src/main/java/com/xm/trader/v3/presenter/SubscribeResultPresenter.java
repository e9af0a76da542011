/*
 * Presenter that runs two subscription requests through SubscribeResultModel and passes each
 * emitted SubscribeResultBean to the SubscriberResultView given to its constructor. Loading and
 * cancelling use the same view callback. They differ in the activity type the view is cast to when
 * hiding the progress indicator, so each method assumes the view is that activity.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.SubscribeResultBean;
import com.xm.trader.v3.model.bean.SubscribeResultMap;
import com.xm.trader.v3.model.subscribe.SubscribeResultModel;
import com.xm.trader.v3.ui.activity.documentary.AnalystsTradeInfoActivity;
import com.xm.trader.v3.ui.activity.documentary.SubscribeConfirmActivity;
import com.xm.trader.v3.ui.view.SubscriberResultView;

import rx.Observer;

/**
 * desc: 获取订阅结果
 */
public class SubscribeResultPresenter extends BasePresenter<SubscribeResultModel, SubscribeConfirmActivity> {

    /**
     * Receives results from both requests; it is also cast to a concrete activity to dismiss
     * progress.
     */
    private SubscriberResultView subscriberResultView;

    public SubscribeResultPresenter(SubscriberResultView subscriberResultView) {
        this.subscriberResultView = subscriberResultView;
    }

    @Override
    public SubscribeResultModel createModel() {
        return new SubscribeResultModel();
    }

    /**
     * 加载订阅结果
     */
    public void loadMySubscriberData(SubscribeResultMap subscribeResultMap) {
        // Only an error hides progress here; completion does nothing, so a successful load leaves
        // the indicator to the view. The cast requires the view to be a SubscribeConfirmActivity.
        model.getSubscriberResultData(subscribeResultMap, new Observer<SubscribeResultBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ((SubscribeConfirmActivity)subscriberResultView).dismissProgress();
            }

            @Override
            public void onNext(SubscribeResultBean subscribeResultBean) {
                subscriberResultView.getSubscriberData(subscribeResultBean);
            }
        });
    }

    /**
     * 取消订阅
     */
    public void cancelMySubscriberData(SubscribeResultMap subscribeResultMap) {
        // Progress is dismissed on both completion and error. The cast requires the view to be an
        // AnalystsTradeInfoActivity.
        model.cancelSubscriberResultData(subscribeResultMap, new Observer<SubscribeResultBean>() {

            @Override
            public void onCompleted() {
                ((AnalystsTradeInfoActivity)subscriberResultView).dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                ((AnalystsTradeInfoActivity)subscriberResultView).dismissProgress();
            }

            @Override
            public void onNext(SubscribeResultBean subscribeResultBean) {
                subscriberResultView.getSubscriberData(subscribeResultBean);
            }
        });
    }

}
