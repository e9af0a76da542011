/*
 * Declares the single method through which an implementing view receives a SearchResultBean.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.SearchResultBean;

public  interface  SearchResultView  extends BaseMvpView {
    void getSearchResult(SearchResultBean searchResultBean);
}
