/*
 * Plain data holder for a tab: a name and a nullable boxed tag id.
 */
package com.xm.trader.v3.model.tradbean;

public class TradMarketTabEntry {
	public String name;//:名字
	public Integer tagId;//id
}
