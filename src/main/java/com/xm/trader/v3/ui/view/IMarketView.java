/*
 * Receives either a list of loaded market objects or an error message string, and does not extend
 * BaseMvpView.
 */
package com.xm.trader.v3.ui.view;

import java.util.List;

public interface IMarketView {
    void loadAllData(List<Object> marketInfoBeans);

    void loadError(String message);
}
