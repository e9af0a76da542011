/*
 * Holds one trade message parsed from a para text. It carries the order, user, product, lots,
 * time, side, price, open/close flag, and a Base64 product name and remark.
 */
package com.xm.trader.v3.model.bean;

/**
 * 带备注的交易消息 (para 中含 "remark")
 */
public class SubMsgType2Bean {

    private String orderid;//订单号
    private int user;//用户id
    private String mmcode;//品种代码
    /**
     * A double, so fractional lots such as 0.5 survive mapping.
     */
    private double number;//手数
    private String time;
    private int isbuy;//买:1
    /**
     * Price stays as text while number is a double, so any arithmetic on the price needs a parse
     * first.
     */
    private String price;
    private int adverse;//建仓:0
    private String pname;//产品名称(Base64)
    private String remark;//备注(Base64)

    public String getOrderid() {
        return orderid;
    }

    public int getUser() {
        return user;
    }

    public String getMmcode() {
        return mmcode;
    }

    public double getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public String getPrice() {
        return price;
    }

    public int getAdverse() {
        return adverse;
    }

    public String getPname() {
        return pname;
    }

    public String getRemark() {
        return remark;
    }
}
