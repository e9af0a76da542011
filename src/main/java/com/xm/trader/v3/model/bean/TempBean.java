package com.xm.trader.v3.model.bean;

/**
 * 一条订阅消息: {"cmd":"add_orderhe|del_order|add_doh","para":"<SubMsgType1/2 JSON>"}
 */
public class TempBean {

    private String cmd;
    /**
     * The para JSON as text, to be parsed again into SubMsgType1Bean or SubMsgType2Bean.
     */
    private String para;

    public String getCmd() {
        return cmd;
    }

    public String getPara() {
        return para;
    }
}
