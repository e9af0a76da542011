/*
 * Declares the single method through which an implementing view receives a CurrentPositionBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.CurrentPositionBean;

public  interface  CurrentPositionView extends BaseMvpView {
    void getCurrentPositionData(CurrentPositionBean currentPositionBean);
}
