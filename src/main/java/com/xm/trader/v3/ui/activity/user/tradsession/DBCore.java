/*
 * Keeps a local SQLite copy of a trading catalogue (trade-time schedules, tags, markets, products,
 * tag-product links, discovery menus and a product search index) plus a name/value property table.
 * syncLoginJson2 streams a login JSON document, empties the catalogue tables and refills them
 * inside one transaction, and stores the document's MD5 through setProp in that same transaction,
 * so getLoginJsonMD5 only reports a hash whose data was fully written. While market entries are
 * parsed, saveProduct writes each product, reusing one trade-time row per distinct schedule list
 * and adding search index rows built from the product name. The query methods read products back,
 * joined with their market's type, into ProductEntry objects or maps. OpenHelper creates the
 * schema, and on a supported upgrade drops every table and recreates it.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.tradbean.ProductEntry;
import com.xm.trader.v3.util.tradutil.UnicodePinYinHelper;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

class DBCore {
	/**
	 * Any older version from 1 up to this value takes OpenHelper.onUpgrade, which wipes and
	 * rebuilds every table.
	 */
	private static final int DB_VERSION = 20;

	/**
	 * Bind positions follow this column order: 1-7 take the open times for weekday slots 0-6, 8-14
	 * the close times, and 15-21 the day offsets, as saveTradeTime expects.
	 */
	private static final String SQL_INSERT_TRADE_TIME = "INSERT INTO [t_trade_time] " +
			"(" +
			"ot0,ot1,ot2,ot3,ot4,ot5,ot6," +
			"ct0,ct1,ct2,ct3,ct4,ct5,ct6," +
			"do0,do1,do2,do3,do4,do5,do6" +
			") VALUES (" +
			"?,?,?,?,?,?,?," +
			"?,?,?,?,?,?,?," +
			"?,?,?,?,?,?,?" +
			")";
	private static final String SQL_INSERT_TAG = "INSERT INTO [t_tag] (tag_id,tag_name,sort_order,parent_tag_id) VALUES (?,?,?,?)";
	private static final String SQL_INSERT_MARKET = "INSERT INTO [t_market] (market_id,market_name,sort_order,market_type) VALUES (?,?,?,?)";
	/**
	 * Parameter order matches the bindLong/bindString positions 1-11 used in saveProduct.
	 */
	private static final String SQL_INSERT_PRODUCT = "INSERT INTO [t_product] " +
			"(" +
			"product_id," +
			"product_name," +
			"product_code," +
			"market_id," +
			"price_index," +
			"trade_time_id," +
			"diff," +
			"prec," +
			"unit," +
			"opt," +
			"step" +
			") VALUES (" +
			"?,?,?,?,?,?,?," +
			"?,?,?,?" +
			")";
	private static final String SQL_INSERT_TAG_PRODUCT = "INSERT INTO [t_tag_product] (tag_id,product_id,sort_order) VALUES (?,?,?)";
	private static final String SQL_INSERT_DISCOVERY_MENU = "INSERT INTO [t_discovery_menu] (menu_id,menu_name,is_public,sort_order,menu_type,menu_url,category_id) VALUES (?,?,?,?,?,?,?)";
	private static final String SQL_INSERT_PRODUCT_SEARCH_INDEX = "INSERT INTO [t_product_search_index] (product_id,search_index) VALUES (?,?)";

	private final OpenHelper mOpenHelper;
	private Context mContext;

	public static DBCore create(Context context, String dbPath) {
		return new DBCore(context, dbPath);
	}

	private DBCore(Context context, String name) {
		mOpenHelper = new OpenHelper(context, name);
		mContext = context;
	}

	void close() {
		mOpenHelper.close();
	}

	/**
	 * Each call asks the helper for the writable database, which opens or creates the file on
	 * first use and returns the same open instance afterwards.
	 */
	private SQLiteDatabase getDB() {
		return mOpenHelper.getWritableDatabase();
	}

	/**
	 * Parses "h", "h:m", "h:m:s" or "h:m:s:ms" into milliseconds. Minutes, seconds and the last
	 * field must each lie in 0-59, or a JSONException is thrown, as it is for any non-numeric
	 * part. A negative hour makes the whole value negative: "9:30" gives (9*60+30)*60 = 34200 s,
	 * so 34200000, and "-1:30" gives -5400000.
	 */
	private static long parseTime(String time) throws JSONException {
		long h;
		long m = 0;
		long s = 0;
		long ms = 0;
		try {
			int i0 = time.indexOf(':');
			if (i0 >= 0) {
				h = Long.valueOf(time.substring(0, i0));
				int i1 = time.indexOf(':', i0 + 1);
				if (i1 >= 0) {
					m = Long.valueOf(time.substring(i0 + 1, i1));
					int i2 = time.indexOf(':', i1 + 1);
					if (i2 >= 0) {
						s = Long.valueOf(time.substring(i1 + 1, i2));
						ms = Long.valueOf(time.substring(i2 + 1));
					} else {
						s = Long.valueOf(time.substring(i1 + 1));
					}
				} else {
					m = Long.valueOf(time.substring(i0 + 1));
				}
			} else {
				h = Long.valueOf(time);
			}
		} catch (NumberFormatException e) {
			throw new JSONException(String.format("Invalid time: %s", time));
		}
		if (m < 0 || m > 59 || s < 0 || s > 59 || ms < 0 || ms > 59) {
			throw new JSONException(String.format("Invalid time: %s", time));
		}

		// The sign is taken off the hour and put back on the total, so the minutes and seconds add
		// to the magnitude rather than cancel part of it.
		boolean neg = false;
		if (h < 0) {
			h = -h;
			neg = true;
		}

		s = (h * 60 + m) * 60 + s;
		ms = s * 1000 + ms;
		return neg ? -ms : ms;
	}

	/**
	 * One schedule from the OCTDic section: openTime and closeTime are indexed by weekday slot 0-6
	 * and hold comma-joined millisecond lists, and a slot left null has no session that day.
	 */
	private static class WeekTradeTime {
		public String[] openTime = new String[7];
		public String[] closeTime = new String[7];
		/**
		 * Whole weeks taken from the week values (value / 7, with its sign). The one field is
		 * shared by every slot, so the last week value parsed sets it.
		 */
		public int dayOffset;
	}

	private static void closeStatement(SQLiteStatement stmt) {
		if (stmt != null) {
			stmt.close();
		}
	}

	/**
	 * Builds one t_trade_time row from the schedule indexes in ol, looked up in wtMap, and returns
	 * the new row id. Indexes missing from wtMap are skipped, and a later schedule overwrites an
	 * earlier one's slot for the same weekday. An empty or fully unmatched list still inserts a
	 * row, with every column null.
	 */
	long saveTradeTime(SQLiteStatement stmt, JsonArray ol, SparseArray<WeekTradeTime> wtMap) throws JSONException {
		long id;

		// The statement is shared by every product, so bindings left from the previous row must be
		// cleared first.
		stmt.clearBindings();
		int olSize = ol.size();
		for (int k = 0; k < olSize; k++) {
			WeekTradeTime wt = wtMap.get(ol.get(k).getAsInt());
			if (wt == null) {
				continue;
			}

			int wtSize = wt.openTime.length;
			for (int j = 0; j < wtSize; j++) {
				if (wt.openTime[j] != null) {
					stmt.bindString(1 + j, wt.openTime[j]);
					stmt.bindString(8 + j, wt.closeTime[j]);
					// Every filled slot of one schedule gets that schedule's single dayOffset.
					stmt.bindLong(15 + j, (long) wt.dayOffset);
				} else if (k == 0) {
					stmt.bindNull(1 + j);
					stmt.bindNull(8 + j);
					stmt.bindNull(15 + j);
				}
			}
		}
		id = stmt.executeInsert();

		return id;
	}

	/**
	 * Returns the stored value, or null when no row has this name.
	 */
	String getProp(String name) {
		String value = null;
		Cursor c = getDB().query("t_prop", new String[]{"prop_value"},
				"prop_name=?", new String[]{name}, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					value = c.getString(0);
				}
			} finally {
				c.close();
			}
		}
		return value;
	}

	/**
	 * Update-or-insert. The unique index on prop_name keeps at most one row per name, so the
	 * insert runs only when the update touched nothing.
	 */
	void setProp(String name, String value) {
		ContentValues cv = new ContentValues();
		cv.put("prop_name", name);
		cv.put("prop_value", value);
		int row = getDB().update("t_prop", cv, "prop_name=?", new String[]{name});
		if (row <= 0) {
			getDB().insert("t_prop", null, cv);
		}
	}

	String getLoginJsonMD5() {
		return getProp("loginJsonMD5");
	}

	void setLoginJsonMD5(String md5) {
		setProp("loginJsonMD5", md5);
	}

	/**
	 * Replaces the whole catalogue from the streamed JSON. Top-level keys may come in any order,
	 * except that OCTDic must come before marketlist, since products look their schedules up in
	 * wtMap as they are read. Unknown keys are skipped. Any exception rolls everything back,
	 * including the deletes and the MD5.
	 */
	void syncLoginJson2(String md5, Reader loginJsonReader) throws IOException, JSONException {
		long tagId;
		String tagName;
		int tagOrder;
		long tagParentId;
		String marketName;
		int marketOrder;
		int marketType;

		SQLiteStatement sqlInsertTradeTime = null;
		SQLiteStatement sqlInsertTag = null;
		SQLiteStatement sqlInsertMarket = null;
		SQLiteStatement sqlInsertProduct = null;
		SQLiteStatement sqlInsertTagProduct = null;
		SQLiteStatement sqlInsertDiscoveryMenu = null;
		SQLiteStatement sqlInsertProductSearchIndex = null;
		String name;
		Map<JsonArray, Long> olMap;
		JsonReader reader;
		App app = App.getInstance();
		UnicodePinYinHelper unicodePinYinHelper = app.getUnicodePinYinHelper();
		try {

			// Adds the step column to tables created without it; when the column already exists
			// the statement fails and the failure is ignored.
			try {
				getDB().execSQL("ALTER TABLE [t_product] ADD COLUMN [step] INTEGER;");
			} catch (Exception e) {
				// Ignored: the column may already exist
			}

			// Statements are compiled once and reused for every row; the finally block closes
			// them, even ones compiled before a failure.
			sqlInsertTradeTime = getDB().compileStatement(SQL_INSERT_TRADE_TIME);
			sqlInsertTag = getDB().compileStatement(SQL_INSERT_TAG);
			sqlInsertMarket = getDB().compileStatement(SQL_INSERT_MARKET);
			sqlInsertProduct = getDB().compileStatement(SQL_INSERT_PRODUCT);
			sqlInsertTagProduct = getDB().compileStatement(SQL_INSERT_TAG_PRODUCT);
			sqlInsertDiscoveryMenu = getDB().compileStatement(SQL_INSERT_DISCOVERY_MENU);
			sqlInsertProductSearchIndex = getDB().compileStatement(SQL_INSERT_PRODUCT_SEARCH_INDEX);

			getDB().beginTransaction();
			// Only catalogue tables are emptied; t_prop and t_fav_product keep their rows across
			// syncs.
			getDB().delete("t_trade_time", null, null);
			getDB().delete("t_tag", null, null);
			getDB().delete("t_market", null, null);
			getDB().delete("t_product", null, null);
			getDB().delete("t_tag_product", null, null);
			getDB().delete("t_discovery_menu", null, null);
			getDB().delete("t_product_search_index", null, null);

			SparseArray<WeekTradeTime> wtMap = new SparseArray<WeekTradeTime>();
			olMap = new HashMap<JsonArray, Long>();

			reader = new JsonReader(loginJsonReader);
			JsonParser parser = new JsonParser();

			reader.beginObject();
			while (reader.hasNext()) {
				name = reader.nextName();
				switch (name) {
					// Each entry maps a schedule index to its sessions. The OTCT open and close
					// times become two parallel comma-separated lists; for example times 9:00 and
					// 13:00 give "32400000,46800000".
					case "OCTDic": {
						JsonArray array = new JsonParser().parse(reader).getAsJsonArray();
						for (JsonElement e : array) {
							JsonObject el = e.getAsJsonObject();
							int index = el.getAsJsonPrimitive("index").getAsInt();
							JsonArray week = el.getAsJsonArray("week");
							JsonArray otctList = el.getAsJsonArray("OTCT");

							StringBuilder sbOpenTime = new StringBuilder();
							StringBuilder sbCloseTime = new StringBuilder();
							int k = 0;
							for (JsonElement otctElement : otctList) {
								JsonObject otct = otctElement.getAsJsonObject();
								String cct = otct.getAsJsonPrimitive("closetime").getAsString();
								String ott = otct.getAsJsonPrimitive("opentime").getAsString();
								if (k != 0) {
									sbOpenTime.append(",");
									sbCloseTime.append(",");
								}
								sbOpenTime.append(parseTime(ott));
								sbCloseTime.append(parseTime(cct));

								k++;
							}

							String openTime = sbOpenTime.toString();
							String closeTime = sbCloseTime.toString();

							WeekTradeTime wt = new WeekTradeTime();
							// A week value such as 9 splits into dayOffset 1 and weekday slot 2;
							// -9 gives dayOffset -1 and the same slot 2, because the sign is
							// removed before the split and put back on the offset only.
							for (JsonElement weekEle : week) {
								int day = weekEle.getAsInt();
								boolean neg = false;
								if (day < 0) {
									day = -day;
									neg = true;
								}
								wt.dayOffset = day / 7;
								day -= wt.dayOffset * 7;
								wt.openTime[day] = openTime;
								wt.closeTime[day] = closeTime;
								if (neg) {
									wt.dayOffset = -wt.dayOffset;
								}
							}
							wtMap.put(index, wt);
						}
					}
					break;
					case "tags":
						// Fields are bound as they are read and the row is inserted when the
						// object ends. Bindings are never cleared here, so a field missing from
						// one tag keeps the value bound for the previous tag.
						reader.beginArray();
						while (reader.hasNext()) {
							reader.beginObject();
							while (reader.hasNext()) {
								name = reader.nextName();
								switch (name) {
									case "id":
										tagId = reader.nextLong();
										sqlInsertTag.bindLong(1, tagId);
										break;
									case "name":
										tagName = reader.nextString();
										sqlInsertTag.bindString(2, tagName);
										break;
									case "order":
										tagOrder = reader.nextInt();
										sqlInsertTag.bindLong(3, tagOrder);
										break;
									case "parentID":
										tagParentId = reader.nextLong();
										sqlInsertTag.bindLong(4, tagParentId);
										break;
									default:
										reader.skipValue();
										break;
								}
							}
							reader.endObject();
							sqlInsertTag.executeInsert();
						}
						reader.endArray();
						break;
					case "marketlist":
						reader.beginArray();
						while (reader.hasNext()) {
							// Reset for each market; products in merplist are saved with whatever
							// marketID has been read so far, so a merplist that precedes marketID
							// in the object stores market id 0.
							long marketId = 0;
							reader.beginObject();

							while (reader.hasNext()) {
								name = reader.nextName();
								switch (name) {
									case "marketID":
										marketId = reader.nextLong();
										sqlInsertMarket.bindLong(1, marketId);
										break;
									case "name":
										marketName = reader.nextString();
										sqlInsertMarket.bindString(2, marketName);
										break;
									case "index":
										marketOrder = reader.nextInt();
										sqlInsertMarket.bindLong(3, marketOrder);
										break;
									case "type":
										marketType = reader.nextInt();
										sqlInsertMarket.bindLong(4, marketType);
										break;
									case "merplist":
										reader.beginArray();
										while (reader.hasNext()) {
											// Each product is parsed into a tree and written at
											// once by saveProduct, before the market row itself is
											// inserted when the object closes.
											JsonElement e = parser.parse(reader);
											saveProduct(e, sqlInsertProduct, sqlInsertTradeTime, sqlInsertProductSearchIndex, wtMap, olMap, unicodePinYinHelper, marketId);
										}
										reader.endArray();
										break;
									case "unit":
										// The market-level unit is read and discarded; t_market
										// has no column for it.
										reader.nextInt();
										break;
									default:
										reader.skipValue();
										break;
								}
							}
							reader.endObject();
							sqlInsertMarket.executeInsert();
						}
						reader.endArray();
						break;
					case "menus":
						reader.beginArray();
						while (reader.hasNext()) {
							// Locals reset for each menu, so absent numeric fields are stored as
							// 0.
							int id = 0;
							String menuName = null;
							String menuUrl = null;
							int menuType = 0;
							int order = 0;
							int isPublic = 0;
							int categoryId = 0;

							reader.beginObject();
							while (reader.hasNext()) {
								name = reader.nextName();
								switch (name) {
									case "name":
										menuName = reader.nextString();
										break;
									case "url":
										menuUrl = reader.nextString();
										break;
									case "id":
										id = reader.nextInt();
										break;
									case "type":
										menuType = reader.nextInt();
										break;
									case "orderby":
										order = reader.nextInt();
										break;
									case "ispublic":
										isPublic = reader.nextInt();
										break;
									case "categoryid":
										categoryId = reader.nextInt();
										break;
									default:
										reader.skipValue();
								}
							}
							reader.endObject();

							// A menu without both a name and a URL is consumed but not stored.
							if (menuName == null || menuUrl == null) {
								continue;
							}

							sqlInsertDiscoveryMenu.bindLong(1, (long) id);
							sqlInsertDiscoveryMenu.bindString(2, menuName);
							sqlInsertDiscoveryMenu.bindLong(3, (long) isPublic);
							sqlInsertDiscoveryMenu.bindLong(4, (long) order);
							sqlInsertDiscoveryMenu.bindLong(5, (long) menuType);
							sqlInsertDiscoveryMenu.bindString(6, menuUrl);
							sqlInsertDiscoveryMenu.bindLong(7, (long) categoryId);
							sqlInsertDiscoveryMenu.executeInsert();
						}
						reader.endArray();
						break;
					case "tagrelation":
						reader.beginArray();
						while (reader.hasNext()) {
							int id = 0;
							List<Integer> pdList = new ArrayList<Integer>();

							reader.beginObject();
							while (reader.hasNext()) {
								name = reader.nextName();
								switch (name) {
									case "id":
										id = reader.nextInt();
										break;
									case "mpcodes":
										reader.beginArray();
										while (reader.hasNext()) {
											pdList.add(reader.nextInt());
										}
										reader.endArray();
										break;
									default:
										reader.skipValue();
										break;
								}
							}
							reader.endObject();

							// sort_order is the 0-based position in mpcodes: mpcodes [5, 9] for
							// tag 3 inserts (3,5,0) and (3,9,1).
							int k = 0;
							for (Integer pdId : pdList) {
								int index = 1;
								sqlInsertTagProduct.bindLong(index++, id);
								sqlInsertTagProduct.bindLong(index++, pdId);
								sqlInsertTagProduct.bindLong(index++, k);
								sqlInsertTagProduct.executeInsert();
								k++;
							}
						}
						reader.endArray();
						break;
					default:
						reader.skipValue();
						break;
				}
			}
			reader.endObject();

			// Written inside the transaction, so the hash is committed only together with the data
			// it describes.
			setLoginJsonMD5(md5);
			getDB().setTransactionSuccessful();
		} finally {
			// The transaction may never have begun if compiling a statement failed. Ending it
			// without setTransactionSuccessful rolls the sync back.
			if (getDB().inTransaction()) {
				getDB().endTransaction();
			}
			closeStatement(sqlInsertTradeTime);
			closeStatement(sqlInsertTag);
			closeStatement(sqlInsertMarket);
			closeStatement(sqlInsertProduct);
			closeStatement(sqlInsertTagProduct);
			closeStatement(sqlInsertDiscoveryMenu);
			closeStatement(sqlInsertProductSearchIndex);
		}
	}

	/**
	 * Writes one merplist entry to t_product, resolving its trade_time_id first, then adds one
	 * search index row per string generated from the name. Missing JSON fields throw from the Gson
	 * getters and abort the whole sync.
	 */
	private void saveProduct(JsonElement e, SQLiteStatement sqlInsertProduct, SQLiteStatement sqlInsertTradeTime, SQLiteStatement sqlInsertProductSearchIndex, SparseArray<WeekTradeTime> wtMap, Map<JsonArray, Long> olMap, UnicodePinYinHelper unicodePinYinHelper, long marketId) throws JSONException {
		long productId;
		String productName;
		long tradeTimeId;
		double dif;
		int prec;
		int unit;
		JsonObject product = e.getAsJsonObject();

		productName = product.getAsJsonPrimitive("mpname").getAsString();
		// product_id and price_index both come from "index"; because product_id is the INTEGER
		// PRIMARY KEY, executeInsert returns that same value as productId.
		sqlInsertProduct.bindLong(1, product.getAsJsonPrimitive("index").getAsInt());
		sqlInsertProduct.bindString(2, productName);
		sqlInsertProduct.bindString(3, product.getAsJsonPrimitive("mpcode").getAsString());
		sqlInsertProduct.bindLong(4, marketId);
		sqlInsertProduct.bindLong(5, product.getAsJsonPrimitive("index").getAsInt());
		{
			JsonArray openCloseTradeTimeListArray = product.getAsJsonArray("OCTlist");
			// Gson's JsonArray compares by content, so products with equal OCTlist arrays share
			// one t_trade_time row instead of inserting a copy each.
			Long _tradeTimeId = olMap.get(openCloseTradeTimeListArray);
			if (_tradeTimeId == null) {
				tradeTimeId = saveTradeTime(sqlInsertTradeTime, openCloseTradeTimeListArray, wtMap);
				olMap.put(openCloseTradeTimeListArray, tradeTimeId);
			} else {
				tradeTimeId = _tradeTimeId;
			}
			sqlInsertProduct.bindLong(6, tradeTimeId);
		}
		dif = product.getAsJsonPrimitive("diff").getAsDouble();
		prec = product.getAsJsonPrimitive("precision").getAsInt();
		unit = product.getAsJsonPrimitive("unit").getAsInt();
		sqlInsertProduct.bindDouble(7, dif);
		sqlInsertProduct.bindLong(8, prec);
		sqlInsertProduct.bindLong(9, unit);

		sqlInsertProduct.bindLong(10, product.getAsJsonPrimitive("opt").getAsInt());
		sqlInsertProduct.bindLong(11, product.getAsJsonPrimitive("step").getAsInt());
		productId = sqlInsertProduct.executeInsert();
		List<String> searchIndex = unicodePinYinHelper.generateIndex(productName);
		if (searchIndex != null) {
			// The product id stays bound while only the index text changes for each insert.
			sqlInsertProductSearchIndex.bindLong(1, productId);
			for (String index : searchIndex) {
				sqlInsertProductSearchIndex.bindString(2, index);
				sqlInsertProductSearchIndex.executeInsert();
			}
		}

	}

	/**
	 * Maps each product's price_index to its market_id; if two products share a price_index, the
	 * row read last wins.
	 */
	Map<Integer, Long> queryPriceIndexMarketMap() {
		Cursor c = getDB().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
				return new SQLiteCursor(db, masterQuery, editTable, query);
			}
		}, "SELECT price_index,market_id FROM t_product", null, "t_product");
		Map<Integer, Long> result = new HashMap<Integer, Long>();
		try {
			while (c.moveToNext()) {
				int pi = c.getInt(0);
				long mi = c.getLong(1);
				result.put(pi, mi);
			}
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * Returns the first product with this code, joined to its market for market_type, or null when
	 * none matches. The code is bound to parameter 1 inside the factory's newCursor, which runs
	 * after rawQueryWithFactory has applied the arguments array.
	 */
	ProductEntry queryProductByCode(final String productCode) {
		Cursor c = getDB().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
				query.bindString(1, productCode);
				return new SQLiteCursor(db, masterQuery, editTable, query);
			}
		}, "SELECT a.product_id,a.product_name,a.product_code,a.price_index,b.market_type,a.prec,a.diff,a.unit,a.opt,a.market_id,a.step " +
				"FROM t_product a,t_market b " +
				"WHERE b.market_id=a.market_id " +
				"AND a.product_code=?", new String[]{""}, "t_product");
		ProductEntry pe;
		try {
			if (c.moveToNext()) {
				pe = new ProductEntry();
				pe.productId = c.getLong(0);
				pe.productName = c.getString(1);
				pe.productCode = c.getString(2);

				pe.priceIndex = c.getInt(3);
				pe.marketType = c.getInt(4);
				pe.precision = c.getInt(5);
				pe.diff = c.getFloat(6);
				pe.unit = c.getInt(7);
				pe.opt = c.getInt(8);
				pe.realMarketId = c.getInt(9);
				pe.step = c.getInt(10);
			} else {
				return null;
			}
		} finally {
			c.close();
		}
		return pe;
	}

	/**
	 * Loads products of one market whose codes are in productCodes, keyed by product code. The IN
	 * list gets one "?" per code: codes {"A","B"} give "IN (?,?)", bound as marketId, "A", "B" in
	 * the set's iteration order.
	 */
	public Map<String, ProductEntry> buildIFTCacheMap(final Set<String> productCodes, final int marketId) {
		// Sized to one market parameter plus one per code, so the array matches the placeholder
		// count.
		String[] fakeArgs = new String[productCodes.size() + 1];

		for (int i = 0; i < fakeArgs.length; i++) {
			fakeArgs[i] = "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT a.product_id,a.product_name,a.product_code,a.price_index,b.market_type,a.prec,a.diff,a.unit,a.opt,a.market_id,a.step ");
		sb.append("FROM t_product a,t_market b ");
		sb.append("WHERE b.market_id=a.market_id AND a.market_id=? AND a.product_code IN (");
		for (int j = 0, size = productCodes.size(); j != size; j++) {
			if (j != 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		sb.append(")");

		// The real values are bound in newCursor, in the same order the placeholders were
		// appended: the market first, then the codes.
		Cursor c = getDB().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
				int index = 1;
				query.bindLong(index++, marketId);
				for (String code : productCodes) {
					query.bindString(index++, code);
				}
				return new SQLiteCursor(db, masterQuery, editTable, query);
			}
		}, sb.toString(), fakeArgs, "t_product");

		Map<String, ProductEntry> result = new HashMap<String, ProductEntry>();
		try {
			while (c.moveToNext()) {
				ProductEntry pe = new ProductEntry();
				pe.productId = c.getLong(0);
				pe.productName = c.getString(1);
				pe.productCode = c.getString(2);
				pe.priceIndex = c.getInt(3);
				pe.marketType = c.getInt(4);
				pe.precision = c.getInt(5);
				pe.diff = c.getFloat(6);
				pe.unit = c.getInt(7);
				pe.opt = c.getInt(8);
				pe.realMarketId = c.getInt(9);
				pe.step = c.getInt(10);
				result.put(pe.productCode, pe);
			}
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * Opens the database file at the given path with version DB_VERSION and builds or rebuilds its
	 * schema.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name) {
			super(context, name, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE [t_prop] (\r\n  [prop_name] TEXT, \r\n  [prop_value] TEXT);");
			// Backs setProp's update-then-insert so each property name has one row.
			db.execSQL("CREATE UNIQUE INDEX [idx_prop_name] ON [t_prop] ([prop_name]);");
			db.execSQL("CREATE TABLE [t_trade_time] (\r\n  [trade_time_id] INTEGER PRIMARY KEY, \r\n  [ot0] TEXT, \r\n  [ct0] TEXT, \r\n  [do0] INTEGER, \r\n  [ot1] TEXT, \r\n  [ct1] TEXT, \r\n  [do1] INTEGER, \r\n  [ot2] TEXT, \r\n  [ct2] TEXT, \r\n  [do2] INTEGER, \r\n  [ot3] TEXT, \r\n  [ct3] TEXT, \r\n  [do3] INTEGER, \r\n  [ot4] TEXT, \r\n  [ct4] TEXT, \r\n  [do4] INTEGER, \r\n  [ot5] TEXT, \r\n  [ct5] TEXT, \r\n  [do5] INTEGER, \r\n  [ot6] TEXT, \r\n  [ct6] TEXT, \r\n  [do6] INTEGER);");
			db.execSQL("CREATE TABLE [t_market] (\r\n  [market_id] INTEGER PRIMARY KEY, \r\n  [market_name] TEXT, \r\n  [sort_order] INTEGER, \r\n  [market_type] INTEGER);");
			db.execSQL("CREATE TABLE [t_product] (\r\n  [product_id] INTEGER PRIMARY KEY, \r\n  [product_name] TEXT, \r\n  [product_code] TEXT, \r\n  [market_id] INTEGER, \r\n  [price_index] INTEGER, \r\n  [trade_time_id] INTEGER, \r\n  [diff] REAL, \r\n  [prec] INTEGER, \r\n  [unit] INTEGER, \r\n  [opt] INTEGER, \r\n  [step] INTEGER);");
			db.execSQL("CREATE TABLE [t_tag] (\r\n  [tag_id] INTEGER PRIMARY KEY, \r\n  [tag_name] TEXT, \r\n  [sort_order] INTEGER, \r\n  [parent_tag_id] INTEGER);");
			db.execSQL("CREATE TABLE [t_fav_product] (\r\n  [product_id] INTEGER);");
			db.execSQL("CREATE TABLE [t_tag_product] (\n  [tag_id] INTEGER, \n  [sort_order] INTEGER, \n  [product_id] INTEGER);");
			db.execSQL("CREATE TABLE [t_discovery_menu] (\r\n  [menu_id] INTEGER PRIMARY KEY, \r\n  [menu_name] TEXT, \r\n  [menu_url] TEXT, \r\n  [menu_type] INTEGER, \r\n  [sort_order] INTEGER, \r\n  [is_public] INTEGER, \r\n  [category_id] INTEGER);");
			db.execSQL("CREATE TABLE [t_product_search_index] (\n  [product_id] INTEGER, \n  [search_index] TEXT);");
			// Supports the product_code lookups in queryProductByCode and buildIFTCacheMap.
			db.execSQL("CREATE INDEX [idx_t_product_1] ON [t_product] ([product_code]);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Only versions 1 to DB_VERSION-1 are handled; any other old version throws.
			if (oldVersion < 1 || oldVersion >= DB_VERSION) {
				throw new RuntimeException("Unsupported");
			}

			// Every table is dropped, including t_prop and t_fav_product, so after an upgrade the
			// stored login MD5 is gone and the next check of getLoginJsonMD5 returns null.
			db.execSQL("DROP INDEX IF EXISTS [idx_prop_name]");
			db.execSQL("DROP TABLE IF EXISTS [t_prop]");
			db.execSQL("DROP TABLE IF EXISTS [t_trade_time]");
			db.execSQL("DROP TABLE IF EXISTS [t_market]");
			db.execSQL("DROP TABLE IF EXISTS [t_product]");
			db.execSQL("DROP TABLE IF EXISTS [t_tag]");
			db.execSQL("DROP TABLE IF EXISTS [t_fav_product]");
			db.execSQL("DROP TABLE IF EXISTS [t_tag_product]");
			db.execSQL("DROP TABLE IF EXISTS [t_discovery_menu]");
			db.execSQL("DROP TABLE IF EXISTS [t_product_search_index]");
			db.execSQL("DROP INDEX IF EXISTS [idx_t_product_1];");
			onCreate(db);
		}
	}
}
