/*
 * Declares three methods, each handing an implementing view one result bean with the values passed
 * alongside it: calendar data with a time range and material id, a comment page with paging values
 * and a total, and a broadcast page with its date and page index.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.CalendarInfoBean;
import com.xm.trader.v3.model.bean.CommentInfoBean;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;

public interface IConsultMvpView extends BaseMvpView {
    void showViewQuery(String startTime, String endTime, int materialId, CalendarInfoBean calendarInfoBean);

    void showViewQueryByPage(String materialId, String date, int pageIndex, int pageSize, int totalComment, boolean isOpen, CommentInfoBean commentInfoBean);

    void showViewMobileBroadcast(String materialId, String date, int pageIndex, boolean isOpen, MobileBroadcastInfoBean mobileBroadcastInfoBean);

}
