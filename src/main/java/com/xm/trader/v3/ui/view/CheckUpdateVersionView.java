/*
 * Hands a CheckUpdateVersionBean to an implementer through one method, and does not extend
 * BaseMvpView.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.model.bean.CheckUpdateVersionBean;

public interface CheckUpdateVersionView {
    void getCheckUpdateVersionData(CheckUpdateVersionBean checkUpdateVersionBean);
}
