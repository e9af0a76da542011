/*
 * Reads a delete-order reply: an RST of T in either letter case counts as success, and TP is kept
 * as the message; a missing key throws JSONException.
 */
package com.xm.trader.v3.util.tradutil;

import org.json.JSONException;
import org.json.JSONObject;

public class TradDelOrderResponse {
	
	public boolean succeeded;
	
	public String message;
	
	public static TradDelOrderResponse parse(JSONObject para) throws JSONException {
		TradDelOrderResponse result = new TradDelOrderResponse();
		result.succeeded = "T".equalsIgnoreCase(para.getString("RST"));
		result.message = para.getString("TP");
		return result;
	}
	
}
