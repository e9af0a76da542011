/*
 * Parses a login reply: an rst of exactly T, case-sensitive, means success with a uid and a
 * product list from merlist, and any other value means failure with a reason text.
 */
package com.xm.trader.v3.util.tradutil;

import com.xm.trader.v3.model.tradbean.TradProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradLoginResponse {
	
	public boolean succeeded;
	
	public int uid;
	
	public List<TradProductInfo> products;
	
	public String reason;
	
	public static TradLoginResponse parse(JSONObject para) throws JSONException {
		TradLoginResponse result = new TradLoginResponse();
		String rst = para.getString("rst");
		if ("T".equals(rst)) {
			result.succeeded = true;
			result.uid = para.getInt("uid");
			
			result.products = new ArrayList<TradProductInfo>();
			JSONArray merlist = para.getJSONArray("merlist");
			for (int i = 0, count = merlist.length(); i != count; ++i) {
				TradProductInfo pi = new TradProductInfo();
				JSONObject m = merlist.getJSONObject(i);
				pi.productCode = m.getString("mpcode");
				pi.precision = m.getInt("mpprecision");
				pi.picstep = m.getInt("mppicstep");
				pi.productName = m.getString("prname");
				result.products.add(pi);
			}
		}
		else {
			result.succeeded = false;
			result.reason = para.getString("reason");
		}
		return result;
	}
}
