/*
 * Serialises any object to a JSON string, using a fresh default Gson instance on each call.
 */
package com.xm.trader.v3.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static String toJsonString(Object object) {
        return new Gson().toJson(object);
    }
}
