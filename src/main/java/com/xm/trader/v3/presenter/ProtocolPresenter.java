/*
 * Loads protocol data for ProtocolActivity through ProtocolModel and passes the resulting bean to
 * the activity.
 */
package com.xm.trader.v3.presenter;

import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.model.bean.ProtocolBean;
import com.xm.trader.v3.model.subscribe.ProtocolModel;
import com.xm.trader.v3.ui.activity.documentary.ProtocolActivity;

import rx.Observer;

public class ProtocolPresenter extends BasePresenter<ProtocolModel,ProtocolActivity> {
    @Override
    public ProtocolModel createModel() {
        return new ProtocolModel();
    }

    /**
     * Takes no parameters, because the model's request needs none from the caller. The bean
     * emitted in onNext reaches the activity, and neither terminal callback touches the view.
     */
    public void loadProtocolData(){
        model.getProtocolData(new Observer<ProtocolBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProtocolBean protocolBean) {
                getMvpView().getProtocolData(protocolBean);
            }
        });
    }
}
