/*
 * Expert-verification status reply: a code plus one data object whose res is text. Checks on it
 * need equals against values like "99" and "0".
 */
package com.xm.trader.v3.model.bean;

/**
 * 专家认证状态 (action=analystapplyres): {"code":0,"data":{"res":"99"}}
 */
public class UserInfoIndexBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String res;//"99" 审核中, "0" 已通过

        public String getRes() {
            return res;
        }
    }
}
