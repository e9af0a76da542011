/*
 * Carries one order id and encodes a request to delete that order for the uid given to encode.
 */
package com.xm.trader.v3.util.tradutil;

public class TradDelOrderCommand extends TradCommand{
	
	int orderId;
	
	public static TradDelOrderCommand build(int orderId){
		TradDelOrderCommand cmd = new TradDelOrderCommand();
		cmd.orderId = orderId;
		return cmd;
	}
	
	@Override
	public byte[] encode(int uid, String commandId) {
		return TradRequestBuilder.makeDelOrderNetReal(uid, orderId);
	}

}
