/*
 * Declares one method taking a raw OkHttp ResponseBody, plus a constant TAG string.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;

import okhttp3.ResponseBody;

public interface UpdateLoginJsonView extends BaseMvpView {
    String TAG = "UpdateLoginJsonView";
    void saveLoginJson(ResponseBody json);
}
