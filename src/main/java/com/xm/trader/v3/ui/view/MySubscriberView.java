/*
 * Declares one method with no parameters, so no data is passed to the implementing view.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;

public interface MySubscriberView extends BaseMvpView {
    void getSubscriberData();
}
