/*
 * Formats trade volumes for display and opens HTTP connections with a timeout applied.
 */
package com.xm.trader.v3.util;

import android.content.Context;

import com.xm.trader.v3.global.App;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MiscUtils {
    /**
     * 格式化品种交易手数, int型会去掉小数点.
     *
     * @param context
     * @param volume
     * @return 保留2位小数点
     */
    public static String formatVolume2precision(final Context context, final double volume) {
        return formatVolume(context, volume, 2);
    }

    /**
     * 格式化品种交易手数, int型会去掉小数点.
     *
     * @param context
     * @param volume
     * @param precision
     * @return
     */
    public static String formatVolume(final Context context, final double volume, final int precision) {
        // for int, we don't keep decimal point.
        final int tmp = (int) volume;
        // Whole numbers print without decimals, so 3.0 gives "3". Others use a "%.Nf" pattern
        // built from precision, so 2.5 at precision 2 gives "2.50" with the default locale's
        // separator.
        if (tmp == volume) {
            return String.valueOf(tmp);

        } else {
            return String.format(String.format("%%.%df", precision), volume);
        }
    }

    public static HttpURLConnection openHttpConnection(final URL url, final int timeout)
            throws IOException {
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The same timeout, in milliseconds, bounds both connecting and each read. The connection
        // comes back unconnected, for the caller to configure.
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        return conn;
    }

    public static HttpURLConnection openHttpConnection(final URL url) throws IOException {
        return openHttpConnection(url, App.getNetworkTimeout());
    }
}
