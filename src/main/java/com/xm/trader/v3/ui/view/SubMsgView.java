/*
 * Declares one method that hands an implementing view a SubMsgBeanTemp.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.SubMsgBeanTemp;

public interface SubMsgView extends BaseMvpView {
    void getSubMsgData(SubMsgBeanTemp subMsgBean);
}
