/*
 * Base for trade requests; each subclass turns itself into request bytes for a given user id.
 */
package com.xm.trader.v3.util.tradutil;

public abstract class TradCommand {
	
	private String mCommandId;

	public String getCommandId() {
		return mCommandId;
	}

	public abstract byte[] encode(int uid, String commandId);
}
