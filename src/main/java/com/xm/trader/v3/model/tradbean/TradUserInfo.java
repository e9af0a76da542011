package com.xm.trader.v3.model.tradbean;

import java.util.List;

public class TradUserInfo {
	public String name; //交易用户名
	public int userId;	//默认用户id
	public double loan;	//贷款 2位小数点
	public double price;//预付款,
	/**
	 * Both lists start null, not empty, until assigned.
	 */
	public List<TradOrderInfo> orders;	//裸单子
	public List<TradPositionInfo> positions;//持仓单
}
