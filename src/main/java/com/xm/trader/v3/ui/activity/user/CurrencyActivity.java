/*
 * Shows the logged-in user's nickname and fetches and shows their coin balance. init fills the
 * nickname at once from App.userInfoBean, then sends an asynchronous request whose callback writes
 * the balance into a view captured before the call.
 */
package com.xm.trader.v3.ui.activity.user;

import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.base.BasePresenter;
import com.xm.trader.v3.base.BaseSimpleActivity;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.UserCoinBean;
import com.xm.trader.v3.model.subscribe.ConsultModel;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.LogUtils;
import com.xm.trader.v3.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的货币: 当前用户(App.userInfoBean)的昵称和呼啸币余额(订阅分析师用), 只显示不充值
 */
public class CurrencyActivity extends BaseSimpleActivity {

    @Override
    public BasePresenter getBasePresenter() {
        // 余额的请求在 init 中直接发出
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
        final TextView tvCoin = (TextView) findViewById(R.id.tv_currency_coin);
        Map<String, String> params = new HashMap<>();
        // Credentials come from stored app properties; when none are stored, both values are sent
        // as empty strings.
        params.put("account", App.getProp("username", ""));
        params.put("pwd", App.getProp("password", ""));
        Call<UserCoinBean> call = NetUtils.createService(ApiService.class, ConsultModel.broadcastUrl).getUserCoin("mycoin", params);
        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread,
        // which is why they can set view text directly.
        call.enqueue(new Callback<UserCoinBean>() {
            @Override
            public void onResponse(Call<UserCoinBean> call, Response<UserCoinBean> response) {
                UserCoinBean infoBean = response.body();
                // 只有 code 0 才显示余额
                if (infoBean != null && infoBean.getCode() == 0) {
                    // Two decimals are always shown, so a coin value of 12.5 appears as 12.50; the
                    // decimal separator follows the device's default locale.
                    tvCoin.setText(String.format("%.2f", infoBean.getData().getCoin()));
                }
            }

            @Override
            public void onFailure(Call<UserCoinBean> call, Throwable t) {
                // A network failure is only logged; the balance view keeps whatever text the
                // layout gave it.
                LogUtils.e("CurrencyActivity", t.toString());
            }
        });
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_currency;
    }
}
