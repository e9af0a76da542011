/*
 * Lists marketID integers alongside DBURL, IP and Port strings.
 */
package com.xm.trader.v3.model.bean;

import java.util.ArrayList;

public class GraphServerData {
    public ArrayList<Integer> marketID;
    public String DBURL;
    public String IP;
    public String Port;
}
