package com.xm.trader.v3.ui.activity.user;

import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;

/**
 * 我的货币: 只显示当前用户(App.userInfoBean)的昵称, 没有其他数据
 */
public class CurrencyActivity extends BaseSimpleActivity {

    @Override
    public BasePresenter getBasePresenter() {
        // 没有网络请求
        return null;
    }

    @Override
    protected int getTvFillStatusId() {
        return R.id.tv_fill_status;
    }

    @Override
    protected void init() {
        TextView tvUser = (TextView) findViewById(R.id.tv_currency_user);
        if (App.userInfoBean != null && App.userInfoBean.getData() != null) {
            tvUser.setText(App.userInfoBean.getData().getNickName());
        }
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_currency;
    }
}
