/*
 * A command with no fields that encodes a cancel-all-orders request for the uid passed to encode.
 */
package com.xm.trader.v3.util.tradutil;

public class TradDelAllOrdersCommand extends TradCommand{

	public static TradDelAllOrdersCommand build() {
		return new TradDelAllOrdersCommand();
	}
	
	@Override
	public byte[] encode(int uid, String commandId) {
		return TradRequestBuilder.makeDelAllOrderNetReal(uid);
	}

}
