/*
 * Part of the server stand-in (see LocalServer): the product catalogue file login.json, built from
 * data.json (trading hours, product groups under tag 26, products of market 18758, the recommended
 * list as tag relation 9), written as ASCII JSON with \\u escapes.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Catalog {

    static final int MARKET_ID = 18758;

    static String loginJson(JsonObject data) {
        JsonObject hours = new JsonObject();
        hours.addProperty("index", 1);
        hours.add("week", LocalServer.array(0, 1, 2, 3, 4, 5, 6));
        JsonObject session = new JsonObject();
        session.addProperty("opentime", "00:00");
        session.addProperty("closetime", "23:59");
        JsonArray sessions = new JsonArray();
        sessions.add(session);
        hours.add("OTCT", sessions);
        JsonArray oct = new JsonArray();
        oct.add(hours);

        JsonArray tags = new JsonArray();
        tags.add(tag(26, "全部", 0, 0));
        JsonArray relations = new JsonArray();
        relations.add(relation(9, data.getAsJsonArray("recommended")));
        int order = 1;
        for (JsonElement g : data.getAsJsonArray("productGroups")) {
            int id = g.getAsJsonObject().get("id").getAsInt();
            tags.add(tag(id, g.getAsJsonObject().get("name").getAsString(), order++, 26));
            JsonArray members = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("products")) {
                if (p.getAsJsonObject().get("group").getAsInt() == id) {
                    members.add(p.getAsJsonObject().get("index"));
                }
            }
            relations.add(relation(id, members));
        }

        JsonArray merplist = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject m = new JsonObject();
            for (String key : new String[]{"index", "mpname", "mpcode"}) {
                m.add(key, p.get(key));
            }
            m.add("OCTlist", LocalServer.array(1));
            for (String key : new String[]{"diff", "precision", "unit"}) {
                m.add(key, p.get(key));
            }
            m.addProperty("step", TradeBook.ticks(p)); // in units of the last decimal, as the app reads it
            m.addProperty("opt", 1);
            merplist.add(m);
        }
        JsonObject market = new JsonObject();
        market.addProperty("marketID", MARKET_ID);
        market.addProperty("name", "模拟交易");
        market.addProperty("index", 1);
        market.addProperty("type", 2);
        market.addProperty("unit", 1);
        market.add("merplist", merplist);
        JsonArray markets = new JsonArray();
        markets.add(market);

        JsonObject root = new JsonObject();
        root.add("OCTDic", oct);
        root.add("tags", tags);
        root.add("marketlist", markets);
        root.add("tagrelation", relations);
        root.add("menus", new JsonArray());
        return LocalServer.ascii(root.toString());
    }

    private static JsonObject tag(int id, String name, int order, int parent) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("order", order);
        t.addProperty("parentID", parent);
        return t;
    }

    private static JsonObject relation(int id, JsonArray indexes) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.add("mpcodes", indexes);
        return r;
    }
}
