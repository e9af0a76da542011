/*
 * A command with no fields that encodes a request for the account data of the uid passed to
 * encode.
 */
package com.xm.trader.v3.util.tradutil;

public class TradLoadUserInfoCommand extends TradCommand{

	public static TradLoadUserInfoCommand build() {
		return new TradLoadUserInfoCommand();
	}
	
	@Override
	public byte[] encode(int uid, String commandId) {
		return TradRequestBuilder.makeLoadUserInfo(uid);
	}

}
