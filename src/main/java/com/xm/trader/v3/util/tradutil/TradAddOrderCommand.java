/*
 * Holds the fields of a new-order request and encodes them, together with the caller's uid,
 * through TradRequestBuilder.makeAddOrderNetReal.
 */
package com.xm.trader.v3.util.tradutil;

public class TradAddOrderCommand extends TradCommand {

	String productCode;
	boolean isBuy;
	double number;
	double price;
	int orderType;
	/**
	 * Optional stop-loss level; null leaves both stop fields out of the request.
	 */
	Double loss;
	
	public static TradAddOrderCommand build(String productCode, boolean isBuy, 
			double number, double price, int type, Double loss){
		TradAddOrderCommand cmd = new TradAddOrderCommand();
		cmd.productCode = productCode;
		cmd.isBuy = isBuy;
		cmd.number = number;
		cmd.price= price;
		cmd.orderType = type;
		cmd.loss = loss;
		return cmd;
	}
	
	@Override
	public byte[] encode(int uid, String commandId) {
		return TradRequestBuilder.makeAddOrderNetReal(uid, productCode, isBuy, number, price, orderType, loss);
	}

}
