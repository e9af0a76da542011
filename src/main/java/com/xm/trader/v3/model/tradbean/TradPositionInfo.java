package com.xm.trader.v3.model.tradbean;

public class TradPositionInfo {
	// 产品属性
	public ProductEntry product;//关联产品属性
	public String productCode;//裸单商品
	public int index;//当前序列号
	public boolean isBuy;//是否存在持单
	public double amount;//手数
	public double newprice;//最新下单，可能跟下单一起的，可能独立的
	public double price;//持仓价格
	public double profits;//浮动盈亏(由价格持仓价计算出来的盈亏)
	public double mpxchange;//汇率
	public String timeText;//持仓时间
	public int positionId;	//持仓订单id
	public double margin;//保证金
	public double interest;//隔夜利息
	public double newprofit;//今日收盈
	public double newloss;//今日收亏
	public String mpcurrency;//账户货币种类
	public String mpname;//货币名
	public double jibenprofit;//强平线
	public int picstep;//小数位数
	public double number;//零数
	/**
	 * This field has no comment of its own. It sits beside picstep and product.precision, and
	 * nothing here keeps those values in step.
	 */
	public int precision;
}
