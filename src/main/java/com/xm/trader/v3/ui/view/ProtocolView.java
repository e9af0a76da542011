/*
 * Declares the single method through which an implementing view receives a ProtocolBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.ProtocolBean;

public interface ProtocolView extends BaseMvpView {
    void getProtocolData(ProtocolBean protocolBean);
}
