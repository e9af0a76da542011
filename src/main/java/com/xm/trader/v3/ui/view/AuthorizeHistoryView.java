/*
 * Declares the single method through which an implementing view receives an AuthorizeHistoryBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.AuthorizeHistoryBean;

public  interface AuthorizeHistoryView extends BaseMvpView {
    void getAuthorizeHistoryData(AuthorizeHistoryBean authorizeHistoryBean);
}
