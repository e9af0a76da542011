/*
 * Holds the fields of one message as a plain mutable object with a getter and setter per field and
 * no other logic. Codes such as user, isbuy and adverse are ints whose values are listed beside
 * the fields.
 */
package com.xm.trader.v3.model.bean;

public class SubMsgType1Bean {

    private int type;//消息类型
    private int user;//用户id
    private String mmcode;//品种代码
    private double number;//手数
    private String time;//开仓时间
    private int isbuy;//买卖方向	买:1、卖:-1
    private String price;//开仓价
    private int adverse;//未触及方向	向上:0、向下:1
    private String pname;//产品名称

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getMmcode() {
        return mmcode;
    }

    public void setMmcode(String mmcode) {
        this.mmcode = mmcode;
    }



    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public int getAdverse() {
        return adverse;
    }

    public void setAdverse(int adverse) {
        this.adverse = adverse;
    }

    public String getPrice() {
        return price;
    }

    /**
     * price is a String while number is a double, so any arithmetic on price needs parsing first,
     * and price stays null until set.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
