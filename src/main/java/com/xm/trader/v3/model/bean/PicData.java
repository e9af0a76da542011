/*
 * Avatar upload reply: a status code and, unlike most replies, data as a plain string rather than
 * an object.
 */
package com.xm.trader.v3.model.bean;

/**
 * 上传头像 (ashx/uploadImg.ashx): {"code":0,"data":"<头像地址>"}
 */
public class PicData {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
