/*
 * Plain data holder for a market: its id, name and numeric type code.
 */
package com.xm.trader.v3.model.tradbean;

public class TradMarketEntry {
	public static final int TYPE_MATCH=1;//撮合商品类型
	public static final int TYPE_MAKER=2;//做市商品类型

	public long marketId;//市场ID
	public String marketName;//市场名字
	public int marketType;
}
