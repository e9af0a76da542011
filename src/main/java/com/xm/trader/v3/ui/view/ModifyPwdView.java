/*
 * Declares the single method through which an implementing view receives a ModifyPwdBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.ModifyPwdBean;

public interface ModifyPwdView extends BaseMvpView {
    void getModifyPwdData(ModifyPwdBean modifyPwdBean);
}
