/*
 * Two public String fields, IP and Port; Port stays text.
 */
package com.xm.trader.v3.model.bean;

public class DistributeServer {
    public String IP;
    public String Port;
}
