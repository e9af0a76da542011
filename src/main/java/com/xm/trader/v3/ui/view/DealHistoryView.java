/*
 * Declares the single method through which an implementing view receives a ComplexHistoryBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.ComplexHistoryBean;

public  interface DealHistoryView extends BaseMvpView {
    void getComplexHistoryData(ComplexHistoryBean complexHistoryBean);
}
