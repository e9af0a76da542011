/*
 * Declares two methods: one hands over a UserInfoBean with a user id and string map, the other a
 * PicData with an extra parameter string and map.
 */
package com.xm.trader.v3.ui.view;

import com.xm.trader.v3.base.BaseMvpView;
import com.xm.trader.v3.model.bean.PicData;
import com.xm.trader.v3.model.bean.UserInfoBean;

import java.util.Map;

public  interface ImodifyUserInfoView extends BaseMvpView{

    void modifyUserInfo(UserInfoBean userInfoBean, String userId, Map<String,String> map);

    void updateUserPic(PicData picData, String extParam, Map<String, String> map);
}
