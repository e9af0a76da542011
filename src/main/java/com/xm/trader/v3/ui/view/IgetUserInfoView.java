/*
 * Hands an implementing view a UserInfoBean along with a uin string and a string map.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.UserInfoBean;

import java.util.Map;

public interface IgetUserInfoView  extends BaseMvpView{
    void getUserInfo(UserInfoBean userInfoBean, String uin, Map<String, String> map);
}
