/*
 * Fetches complex deal history for DealHistoryFragment through DealHistoryModel and passes the
 * resulting bean to the fragment. The progress circle is closed on both completion and error.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.ComplexHistoryBean;
import com.xm.trader.v3.model.subscribe.DealHistoryModel;
import com.xm.trader.v3.ui.fragment.documentary.DealHistoryFragment;

import java.util.Map;

import rx.Observer;

public class DealHistoryPresenter extends BasePresenter<DealHistoryModel, DealHistoryFragment> {

    @Override
    public DealHistoryModel createModel() {
        return new DealHistoryModel();
    }

    /**
     * The caller's options map is handed to getComplexHistoryJson unchanged. Each emitted
     * ComplexHistoryBean reaches the fragment before the terminal callback removes the progress
     * circle.
     */
    public void loadComplexDealHistoryData(Map<String, String> options) {
        model.getComplexHistoryJson(options, new Observer<ComplexHistoryBean>() {
            @Override
            public void onCompleted() {
                // The progress circle is dismissed on completion and on error. RxJava skips
                // onCompleted once onError has fired.
                getMvpView().dismissProgressCircle();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().dismissProgressCircle();
            }

            @Override
            public void onNext(ComplexHistoryBean complexHistoryBean) {
                // 数据回调到View
                getMvpView().getComplexHistoryData(complexHistoryBean);
            }
        });
    }
}
