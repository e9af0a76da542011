package com.xm.trader.v3.model.bean;

import com.google.gson.JsonElement;

/**
 * 一条订阅消息: {"cmd":"add_orderhe|del_order|add_doh","para":"<SubMsgType1/2 JSON>"}
 */
public class TempBean {

    private String cmd;
    /**
     * Usually a JSON string; kept as JsonElement so a nested object is accepted too.
     */
    private JsonElement para;

    public String getCmd() {
        return cmd;
    }

    /**
     * The para JSON as text, to be parsed again into SubMsgType1Bean or SubMsgType2Bean.
     */
    public String getPara() {
        if (para == null || para.isJsonNull()) {
            return null;
        }
        return para.isJsonPrimitive() ? para.getAsString() : para.toString();
    }
}
