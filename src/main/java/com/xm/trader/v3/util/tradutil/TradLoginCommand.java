/*
 * Carries login credentials; encode does not use uid or commandId and builds a login request in
 * which TradRequestBuilder hashes the password.
 */
package com.xm.trader.v3.util.tradutil;

public class TradLoginCommand extends TradCommand{

	String username;
	String password;
	
	public static TradLoginCommand build(String username, String password){
		TradLoginCommand cmd = new TradLoginCommand();
		cmd.username = username;
		cmd.password = password;
		return cmd;
	}
	
	@Override
	public byte[] encode(int uid, String commandId) {
		return TradRequestBuilder.makeLogin(username, password);
	}
}
