/*
 * Public String fields account, pwd and investtype, with no accessors.
 */
package com.xm.trader.v3.model.bean;

public class MuserItem {
    public String account;
    public String pwd;
    public String investtype;
}
