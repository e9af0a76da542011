/*
 * Fetches a CheckUpdateVersionBean through a Retrofit service that NetUtils builds for ApiService,
 * passing the given url as the request argument. The call is enqueued, so loadVersionBean returns
 * at once and the result reaches the caller later through the listener.
 */
package com.xm.trader.v3.model;

import com.xm.trader.v3.model.bean.CheckUpdateVersionBean;
import com.xm.trader.v3.util.ApiService;
import com.xm.trader.v3.util.NetUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUpdateVersionModel {

    /**
     * Implementations get null whenever no body was parsed, so they must check for it before
     * reading any field.
     */
    public interface LoadVersionBeanCompleteListener {
        void loadVersionBeanComplete(CheckUpdateVersionBean data);
    }

    public void loadVersionBean(String url, final LoadVersionBeanCompleteListener listener) {
        NetUtils.createService(ApiService.class, "http://api.example/").getCheckUpdateVersionBean(url).enqueue(new Callback<CheckUpdateVersionBean>() {
            @Override
            public void onResponse(Call<CheckUpdateVersionBean> call, Response<CheckUpdateVersionBean> response) {
                CheckUpdateVersionBean data = response.body();
                listener.loadVersionBeanComplete(data);
            }

            // Network or parsing failures end here and report null to the listener, the same as
            // a non-2xx response.
            @Override
            public void onFailure(Call<CheckUpdateVersionBean> call, Throwable t) {
                listener.loadVersionBeanComplete(null);
            }
        });
    }
}
