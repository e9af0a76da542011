package com.xm.trader.v3.model.tradbean;

/**
 * Plain field holder; every field keeps its Java default (0, false or null) until assigned.
 */
public class TradOrderInfo {
	public int orderId;		// 裸订单编号/单据编号
	public int index;		// 序列，时间序列
	public String timeText;//时间字符串
	public int modetype;//0:普通单据,1:持仓中
	public int adverse;//是否止损单,0:不是,1:是
	// 产品属性
	public ProductEntry product;//关联产品属性
	public String productCode;//裸单商品
	public double price;//下单价格
	public boolean isBuy;//是否存在空单
	public double number;//手数
	public double oddNumber;//零数
	public double loss;//点差
	public double margin;//保证金
	public String mpname;//货币名
	public double newprice;//最新下单，可能跟下单一起的，可能独立的
}
