/*
 * Declares two methods handing an implementing view a RankBean with an int type, one for refresh
 * and one for request results.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.RankBean;

public interface RankView extends BaseMvpView {
    void getRankRefreshData(int type, RankBean rankBean);
    void getRankRequestData(int type,RankBean rankBean);
}
