/*
 * Formats trade volumes for display and opens HTTP connections that use one timeout for both
 * connecting and reading.
 */
package com.xm.trader.v3.util.tradutil;

import android.content.Context;

import com.xm.trader.v3.global.App;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MiscUtils {

    public static String formatVolume2precision(Context context, double volume) {
        return formatVolume(context, volume, 2);
    }

    public static String formatVolume(Context context, double volume, int precision) {
        // Whole numbers print without decimals, e.g. 3.0 gives '3'; otherwise 2.456 at precision 2
        // builds the pattern '%.2f' and gives '2.46'. Values outside int range never equal their
        // cast and always take the formatted path.
        int volume1 = (int) volume;
        if (volume1 == volume)
            return String.valueOf(volume1);

        String fmt = String.format("%%.%df", precision);
        return String.format(fmt, volume);
    }

    public static HttpURLConnection openHttpConnection(URL url, int networkTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(networkTimeout);
        conn.setReadTimeout(networkTimeout);
        return conn;
    }

    public static HttpURLConnection openHttpConnection(URL url) throws IOException {
        return openHttpConnection(url, App.getNetworkTimeout());
    }

    public static HttpURLConnection openHttpConnection(String url) throws IOException {
        return openHttpConnection(new URL(url));
    }
}
