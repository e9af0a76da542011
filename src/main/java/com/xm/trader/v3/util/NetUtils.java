/*
 * Builds Retrofit service proxies that use Gson conversion and RxJava call adapters, and reports
 * the active connection as one of three int constants.
 */
package com.xm.trader.v3.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络工具: Retrofit 服务和网络状态
 */
public class NetUtils {

    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * @param baseUrl 服务器地址, 为 null 时用默认服务器 {@link Constants#BASE_URL}
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        // A given baseUrl goes through Constants.url first; the trailing slash is then added
        // because Retrofit's builder rejects a base URL whose path does not end in /.
        String url = baseUrl == null ? Constants.BASE_URL : Constants.url(baseUrl);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // Each call builds a new Retrofit instance and proxy; nothing is cached between calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * @return -1 无网络, 0 移动网络, 1 WIFI
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than WIFI, ethernet for instance, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
