/*
 * Password-change reply; msg is its only field and carries the outcome.
 */
package com.xm.trader.v3.model.bean;

/**
 * 修改密码 (action=changepwd): {"msg":"success"}
 */
public class ModifyPwdBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
