/*
 * Parses an account snapshot reply into the account name, price and loan values plus lists of open
 * positions and pending orders. Each JSON array element becomes one TradPositionInfo or
 * TradOrderInfo, in array order, and each one gets a market index looked up from its mpname
 * through App. A missing key or a wrong-typed value throws JSONException, so the caller receives
 * no partly filled result.
 */
package com.xm.trader.v3.util.tradutil;

import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.tradbean.TradOrderInfo;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradLoadUserInfoResponse {
	
	public String name;
	
	public double price;
	
	public double loan;
	
	public List<TradPositionInfo> positions;
	
	public List<TradOrderInfo> orders;
	
	public static TradLoadUserInfoResponse parse(JSONObject para) throws JSONException {
		TradLoadUserInfoResponse result = new TradLoadUserInfoResponse();
		result.name = para.getString("name");
		result.price = para.getDouble("price");
		result.loan = para.getDouble("loan");
		
		// The lists are always created, so an empty positionlist or orderlist yields an empty list
		// rather than null.
		result.positions = new ArrayList<TradPositionInfo>();
		JSONArray positionlist = para.getJSONArray("positionlist");
		// The count is read once before the loop, which ends when i reaches that fixed array
		// length.
		for (int i = 0, count = positionlist.length(); i != count; ++i) {
			TradPositionInfo e = new TradPositionInfo();
			JSONObject m = positionlist.getJSONObject(i);
			e.positionId = m.getInt("id");
			e.isBuy = m.getInt("isbuy") != 0;
			e.productCode = m.getString("mmcode");
			e.price = m.getDouble("price");
			e.number = m.getDouble("number");
			e.margin = m.getDouble("margin");
			e.timeText = m.getString("time");
			e.mpname = m.getString("mpname");
			e.precision = m.getInt("mpprecision");
			e.picstep = m.getInt("mppicstep");
			e.amount = m.getDouble("mpamount");
			e.mpxchange = m.getDouble("mpxchange");
			e.mpcurrency = m.getString("mpcurrency");
			e.newprofit = m.getDouble("newprofit");
			e.newloss = m.getDouble("newloss");
			e.interest = m.getDouble("interest");
			// The index comes from App's lookup of the market name, so the same mpname value
			// drives both e.mpname and e.index.
			e.index = App.getMarketIndexByMpName(m.getString("mpname"));
			result.positions.add(e);
		}
		
		result.orders = new ArrayList<TradOrderInfo>();
		JSONArray orderlist = para.getJSONArray("orderlist");
		for (int i = 0, count = orderlist.length(); i != count; ++i) {
			TradOrderInfo e = new TradOrderInfo();
			JSONObject m = orderlist.getJSONObject(i);
			e.orderId = m.getInt("id");
			e.productCode = m.getString("mmcode");
			e.mpname = m.getString("mpname");
			e.timeText = m.getString("time");
			e.isBuy = m.getInt("isbuy") != 0;
			e.number = m.getDouble("number");
			e.oddNumber = m.getDouble("oddnumber");
			e.adverse = m.getInt("adverse");
			e.price = m.getDouble("price");
			e.modetype = m.getInt("modetype");
			e.loss = m.getDouble("loss");
			e.margin = m.getDouble("margin");
			e.index = App.getMarketIndexByMpName(m.getString("mpname"));
			result.orders.add(e);
		}
		return result;
	}
}
