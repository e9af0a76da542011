/*
 * Hands an implementing view a MobileBroadcastInfoDetailBean together with a name, material id,
 * comment count and open flag passed alongside it.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoDetailBean;

public interface IConsultMvpDetailView extends BaseMvpView {
    void showViewMobileBroadcastDetail(String navName, String materialId, int commentCount, boolean isOpen, MobileBroadcastInfoDetailBean mobileBroadcastInfoDetailBean);
}
