/*
 * code and msg carry the outcome of posting a comment.
 */
package com.xm.trader.v3.model.bean;

/**
 * 发布评论 (action=reply): {"code":0,"msg":"success"}
 */
public class CommentResultBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
