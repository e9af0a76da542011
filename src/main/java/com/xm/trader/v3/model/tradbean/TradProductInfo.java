/*
 * Plain data holder of a product's name, code, decimal precision, step and linked entry.
 */
package com.xm.trader.v3.model.tradbean;

public class TradProductInfo  {

	public String productName;//产品名
	public String productCode;//产品码

	public int precision;//精度,表示后面有几个小数点
	public int picstep;//精度,实际步进
	public ProductEntry product;
}
