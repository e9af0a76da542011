package com.xm.trader.v3.model.tradbean;

public class ProductEntry {
	public String productName;//产品名
	public String productCode;//产品码
	public long tagId;		//标签id
	public String tagName;	//标签名字:伪标签,0
	public long productId;	//产品id
	public float diff; //系数
	public int unit;	//单位
	public int precision;//精度,表示后面有几个小数点
	public int priceIndex;//报价表index
	public int realMarketId;
	public int opt;//交易时间可否,1可以,0不让交易 ,everydayOpt,
	public int step;//点差
	/**
	 * Uses the same codes as TradMarketEntry.TYPE_MATCH and TYPE_MAKER.
	 */
	public int marketType;//产品市场类型,1撮合，2做市
}
