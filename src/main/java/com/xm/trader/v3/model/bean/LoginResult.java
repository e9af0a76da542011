/*
 * Public-field container grouping URL, interval and MD5 values with lists of QuoteServer,
 * DistributeServer, GraphServerData, MuserItem and MarketItem entries; each list stays null unless
 * filled.
 */
package com.xm.trader.v3.model.bean;

import java.util.List;

public class LoginResult {

	public String URL;
	public String FullURL;
	public int IntervalTime;
	public int GIntervalTime;
	public int PIntervalTime;
	public String MD5;
	public String FullFileSavePath;
	public String FullMD5;
	public String RACEMD5;
	public String HkfullMD5;

	public List<QuoteServer> quoteServer;

	public List<DistributeServer> DistributeServer;

	public List<GraphServerData> graphServer;

	public List<MuserItem> MuserList;

	public List<MarketItem> marketlist;
}
