/*
 * Declares the single method through which an implementing view receives a SubscribeResultBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.SubscribeResultBean;

public interface SubscriberResultView extends BaseMvpView {
    void getSubscriberData(SubscribeResultBean subscribeResultBean);
}
