/*
 * Subscribe and unsubscribe share this reply; code and msg carry the outcome of either.
 */
package com.xm.trader.v3.model.bean;

/**
 * 订阅/退订结果 (action=subscrib): {"code":0,"msg":"success"}
 */
public class SubscribeResultBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
