/*
 * Loads subscription messages for SubMsgActivity through SubMsgModel and hands the resulting bean
 * to the activity.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.SubMsgBeanTemp;
import com.xm.trader.v3.model.subscribe.SubMsgModel;
import com.xm.trader.v3.ui.activity.documentary.SubMsgActivity;

import java.util.Map;

import rx.Observer;

public class SubMsgPresenter extends BasePresenter<SubMsgModel, SubMsgActivity> {
    @Override
    public SubMsgModel createModel() {
        return new SubMsgModel();
    }

    /**
     * The options map is passed to loadSubMsg unchanged. Each SubMsgBeanTemp from onNext goes to
     * the activity, and neither onCompleted nor onError calls the view.
     */
    public void loadSubMsgData(Map<String, String> options) {
        model.loadSubMsg(options, new Observer<SubMsgBeanTemp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SubMsgBeanTemp subMsgBeanTemp) {
                getMvpView().getSubMsgData(subMsgBeanTemp);
            }
        });
    }
}
