/*
 * Holds the reply to an expert application; a reply without a code leaves it at the int default 0,
 * so it reads the same as accepted.
 */
package com.xm.trader.v3.model.bean;

/**
 * 提交专家认证 (action=analystapply): {"code":0,"msg"}, code 0 = 已受理
 */
public class ApplyInfoBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
