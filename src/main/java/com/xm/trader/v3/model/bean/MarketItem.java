/*
 * Public fields: an int marketID and expiretime kept as a raw String.
 */
package com.xm.trader.v3.model.bean;

public class MarketItem {
    public int marketID;
    public String expiretime;
}
