/*
 * Public fields: a list of marketID integers with IP and Port strings.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

public class QuoteServer {
    public List<Integer> marketID;
    public String IP;
    public String Port;
}
