package com.xm.trader.v3.model.tradbean;

public class PriceEntry {
	public double latestPrice		;//最新报价需要小数位？
	public double openPrice			;//今开 需要小数位2
	public double highestPrice		;//最高价 需要小数位>=
	public double lowestPrice		;//最低价 需要小数位>=对一行
	public double closePrice		;//昨收 需要小数位>=
	public double amount			;//换手 保留2位小数点
	public double volume			;//成交 -》万的单位 @2
	/**
	 * Each array holds five book levels at indices 0 to 4; entries start at 0.0 until filled.
	 */
	public double[] sellPrice = new double[5];//5档卖价
	public double[] sellVolume = new double[5];//5档卖量
	public double[] buyPrice = new double[5];//5档买价
	public double[] buyVolume= new double[5];//5档买量
	public double latestBuyPrice;//最新报价
	public long time			;//报价刷新时间
	public int priceIndex			;//报价lastmarketid
}
