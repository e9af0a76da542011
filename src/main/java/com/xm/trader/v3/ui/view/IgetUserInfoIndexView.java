/*
 * Hands an implementing view a UserInfoIndexBean along with a uin string and a string-to-string
 * map.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.UserInfoIndexBean;

import java.util.Map;

public interface IgetUserInfoIndexView extends BaseMvpView {

    void getUserInfoIndexView(UserInfoIndexBean userInfoIndexBean, String uin, Map<String, String> map);
}
