/*
 * Part of the server stand-in (see LocalServer): subscribing to analysts and what a subscription gives.
 * It is the billing side: a subscription costs the analyst's monthly fee in coin per 30 days, paid from the
 * account's coin, which every account starts without and has no way to add here, so it answers unpaid.
 * Kept: coin, comments (seeded from analysts.json); the subscriptions themselves live in Analysts.
 * Routes: DataHandler.ashx subscrib, mysubscrib, mycoin (the account's coin), serviceorderdesc, articles,
 * replies, reply, servicetext;
 * ajaxhandler/inter.ashx (flag 6 positions, flag 1 deals); the message service's querytrademessage and
 * queryUnreadMessageCountPerUser. Trade messages are the analysts' orders (see Analysts) as events.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Subscriptions implements Http.Routes {

    static final long MONTH_MS = 30L * 24 * 3600 * 1000;

    final LocalServer server;
    final Analysts analysts;
    /** Coin of each account (phone); none until something grants it. */
    final Map<String, Double> coins = new ConcurrentHashMap<>();
    /** Comments on each analyst (uid), oldest first: {name, user id, content, minute}. */
    final Map<Integer, List<String[]>> comments = new ConcurrentHashMap<>();

    /** A trade message: an order placed, filled or cancelled. */
    static class Event {
        long minute;
        String cmd;
        Analysts.Order o;
    }

    Subscriptions(LocalServer server, Analysts analysts) {
        this.server = server;
        this.analysts = analysts;
        long now = System.currentTimeMillis() / 60000;
        for (JsonElement e : analysts.data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.computeIfAbsent(c.get("uid").getAsInt(), k -> new ArrayList<>()).add(new String[]{
                    c.get("name").getAsString(), c.get("user").getAsString(), c.get("content").getAsString(),
                    String.valueOf(now - c.get("days").getAsLong() * Analysts.DAY)});
        }
    }

    @Override
    public Object answer(String path, Map<String, String> p, byte[] body, String contentType) {
        if (path.endsWith("/querytrademessage")) {
            return messages(p);
        }
        if (path.endsWith("/queryunreadmessagecountperuser")) {
            return unread(p);
        }
        if (path.endsWith("/ajaxhandler/inter.ashx")) {
            return "6".equals(p.get("flag")) ? positions(p) : deals(p);
        }
        if (!path.endsWith("/datahandler.ashx")) {
            return null;
        }
        JsonObject o = new JsonObject();
        switch (p.getOrDefault("action", "")) {
            case "subscrib":
                return subscribe(p);
            case "mysubscrib":
                return mine(p);
            case "mycoin":
                return coin(p);
            case "serviceorderdesc":
                return orderLog(p);
            case "articles":
                return articles(p);
            case "replies":
                return replies(p);
            case "reply":
                return reply(p);
            case "servicetext": {
                JsonObject text = new JsonObject();
                text.add("content", analysts.data.get("agreement"));
                JsonArray list = new JsonArray();
                list.add(text);
                o.addProperty("msg", "success");
                o.add("data", list);
                return o;
            }
            default:
                return null;
        }
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    long[] subscription(int uid, String phone) {
        long[] span = analysts.subscriptions.getOrDefault(uid, Map.of()).get(phone);
        return span != null && span[1] > System.currentTimeMillis() ? span : null;
    }

    /** Pays the analyst's fee for the months asked from the account's coin and starts or extends the subscription. */
    private synchronized JsonObject subscribe(Map<String, String> p) {
        LocalServer.User user = server.user(p.get("account"), p.getOrDefault("pwd", ""));
        Analysts.Analyst a = analysts.byUid.get(Analysts.number(p, "paytouserid", 0));
        int months = Analysts.number(p, "period", 0);
        if (user == null) {
            return result(2, "用户验证失败");
        }
        if (a == null || months < 1 || !"1".equals(p.get("scribletype"))) {
            return result(3, "参数错误");
        }
        double cost = a.fee * months, coin = coins.getOrDefault(user.phone, 0.0);
        if (coin < cost) {
            return result(1, "余额不足");
        }
        coins.put(user.phone, coin - cost);
        long now = System.currentTimeMillis();
        long[] span = analysts.subscriptions.computeIfAbsent(a.uid, k -> new ConcurrentHashMap<>())
                .compute(user.phone, (k, old) -> old == null || old[1] <= now ? new long[]{now, now} : old);
        span[1] += months * MONTH_MS;
        return result(0, "success");
    }

    /** The account's coin, read only: {"code":0,"data":{"coin":n}}. */
    private JsonObject coin(Map<String, String> p) {
        LocalServer.User user = server.user(p.get("account"), p.getOrDefault("pwd", ""));
        if (user == null) {
            return result(2, "用户验证失败");
        }
        JsonObject d = new JsonObject();
        d.addProperty("coin", coins.getOrDefault(user.phone, 0.0));
        JsonObject o = result(0, "success");
        o.add("data", d);
        return o;
    }

    private JsonObject mine(Map<String, String> p) {
        LocalServer.User user = server.user(p.get("account"), p.getOrDefault("pwd", ""));
        if (user == null) {
            return result(2, "用户验证失败");
        }
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (Analysts.Analyst a : analysts.byUid.values()) {
            long[] span = subscription(a.uid, user.phone);
            if (span == null) {
                continue;
            }
            Analysts.State s = analysts.state(a);
            JsonObject row = new JsonObject();
            String[][] fields = {
                    {"row_number", String.valueOf(list.size() + 1)}, {"id", String.valueOf(a.uid)},
                    {"subName", user.nickName}, {"account", a.p.get("account").getAsString()},
                    {"startDate", Analysts.format("yyyy-MM-dd'T'HH:mm:ss", span[0] / 60000)},
                    {"bookfee", String.valueOf(a.fee)},
                    {"endDate", Analysts.format("yyyy-MM-dd'T'HH:mm:ss", span[1] / 60000)},
                    {"muid", String.valueOf(a.muid)}, {"isValid", "1"}, {"beSubName", a.p.get("nick").getAsString()},
                    {"beBookNum", String.valueOf(s.subscribers)}, {"investtype", "2"},
                    {"ModifyTime", Analysts.format("yyyy-MM-dd HH:mm:ss", span[0] / 60000)},
                    {"USER_NAME", a.p.get("name").getAsString()}, {"subscriberId", String.valueOf(user.uid)},
                    {"beSubscriberId", String.valueOf(a.uid)}, {"levelNum", String.valueOf(a.level)},
                    {"user_type", String.valueOf(a.type)}, {"winrate", String.format(Locale.ROOT, "%.4f", s.winRate / 100)},
                    {"profitmargin", String.format(Locale.ROOT, "%.4f", s.margin / 100)},
                    {"maxretracement", String.format(Locale.ROOT, "%.4f", s.drawdown / 100)}, {"balance", Analysts.two(s.balance)},
                    {"avatar", ""}, {"avatarx", ""}, {"speciality", s.speciality},
                    {"DiffDate", String.valueOf((span[1] - now + 86399999) / 86400000)},
                    {"networth", String.format(Locale.ROOT, "%.4f", s.netWorth)}};
            for (String[] f : fields) {
                row.addProperty(f[0], f[1]);
            }
            list.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", 0);
        o.add("data", list);
        return o;
    }

    /** The analyst's trade messages as of now, newest first. */
    List<Event> events(Analysts.Analyst a) {
        List<Event> events = new ArrayList<>();
        for (Analysts.Order o : analysts.state(a).orders) {
            if (o.type == 2 || o.type == 4) {
                events.add(event(o.placed, "add_doh", o));
            }
            if (o.done != Long.MAX_VALUE) {
                events.add(event(o.done, o.type == 4 ? "del_order" : "add_orderhe", o));
            }
        }
        events.sort(Comparator.comparingLong((Event e) -> e.minute).reversed());
        return events;
    }

    private static Event event(long minute, String cmd, Analysts.Order o) {
        Event e = new Event();
        e.minute = minute;
        e.cmd = cmd;
        e.o = o;
        return e;
    }

    /** A message as the message service and push carry it: {"cmd","para":"<JSON text>"}; entries and openings with a remark. */
    String message(Analysts.Analyst a, Event e) {
        Analysts.Order o = e.o;
        String name = analysts.products.get(o.code).get("mpname").getAsString();
        JsonObject para = new JsonObject();
        boolean remark = !o.closing && !"del_order".equals(e.cmd);
        if (remark) {
            para.addProperty("orderid", String.valueOf(o.id));
        } else {
            para.addProperty("type", "add_orderhe".equals(e.cmd) ? 1 : 2);
        }
        para.addProperty("user", a.muid);
        para.addProperty("time", Analysts.format("yyyy-MM-dd HH:mm:ss", e.minute));
        para.addProperty("isbuy", o.buy ? 1 : -1);
        para.addProperty("adverse", o.closing ? 1 : 0);
        para.addProperty("mmcode", o.code);
        para.addProperty("number", o.lots);
        para.addProperty("price", String.valueOf(o.price));
        para.addProperty("pname", Analysts.base64(name, remark ? "UTF-8" : "GBK"));
        if (remark) {
            String why = "add_doh".equals(e.cmd) ? "挂单" + (o.buy ? "买入" : "卖出") + name + " @" + o.price
                    : (o.buy ? "看多" : "看空") + name + (o.type == 2 ? ", 挂单成交" : ", 市价入场");
            para.addProperty("remark", Analysts.base64(why, "UTF-8"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("cmd", e.cmd);
        item.addProperty("para", para.toString());
        return item.toString();
    }

    private JsonObject messages(Map<String, String> p) {
        Analysts.Analyst a = analysts.byMuid(Analysts.number(p, "UserID", 0));
        long before = Analysts.minute("yyyy-MM-dd HH:mm:ss", p.getOrDefault("Time", ""), Long.MAX_VALUE);
        int size = Analysts.number(p, "Size", 10), skip = Analysts.number(p, "Page", 0) * size;
        JsonArray list = new JsonArray();
        if (a != null) {
            for (Event e : events(a)) {
                if (e.minute < before && skip-- <= 0 && list.size() < size) {
                    list.add(message(a, e));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /** For each muid asked, the number of its messages after the time paired with it. */
    private JsonObject unread(Map<String, String> p) {
        String[] muids = p.getOrDefault("UserID", "").split(","), times = p.getOrDefault("Time", "").split(",");
        JsonArray counts = new JsonArray();
        for (int i = 0; i < muids.length && !muids[i].trim().isEmpty(); i++) {
            int muid = Integer.parseInt(muids[i].trim());
            Analysts.Analyst a = analysts.byMuid(muid);
            long after = Analysts.minute("yyyy-MM-dd HH:mm:ss", i < times.length ? times[i].trim() : "", 0);
            int n = 0;
            for (Event e : a == null ? List.<Event>of() : events(a)) {
                n += e.minute > after ? 1 : 0;
            }
            counts.add(muid);
            counts.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("counts", counts);
        return o;
    }

    private static JsonObject cells(String... values) {
        JsonArray cell = new JsonArray();
        for (String v : values) {
            cell.add(v);
        }
        JsonObject row = new JsonObject();
        row.add("cell", cell);
        return row;
    }

    /** Open positions of an analyst (uid = muid): cells 2 code, 3 "1" buy, 4 price, 5 lots, 8 time, 14 unit, 16 currency. */
    private JsonObject positions(Map<String, String> p) {
        Analysts.Analyst a = analysts.byMuid(Analysts.number(p, "uid", 0));
        JsonArray list = new JsonArray();
        if (a != null) {
            for (Analysts.Order o : analysts.state(a).open) {
                JsonObject product = analysts.products.get(o.code);
                double latest = analysts.round(o.code, analysts.server.prices.latest(o.index));
                list.add(cells(String.valueOf(list.size() + 1), String.valueOf(o.id), o.code, o.buy ? "1" : "0",
                        String.valueOf(o.price), String.valueOf(o.lots), String.valueOf(latest),
                        Analysts.two(analysts.profit(o, latest)), Analysts.format("yyyy/MM/dd HH:mm:ss", o.done),
                        product.get("mpname").getAsString(), "", "", "", "", product.get("unit").getAsString(), "", "美元"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /** Fills of an analyst (uid = muid), newest first, by date, code and opening/closing: cells 1 id, 2 code, 3 time, 4 "1" buy, 5 lots, 6 price, 10 profit, 18 name. */
    private JsonObject deals(Map<String, String> p) {
        Analysts.Analyst a = analysts.byMuid(Analysts.number(p, "uid", 0));
        long from = Analysts.minute("yyyy-MM-dd", p.getOrDefault("startdate", ""), 0);
        long to = Analysts.minute("yyyy-MM-dd", p.getOrDefault("enddate", ""), Long.MAX_VALUE);
        String code = p.getOrDefault("ohemcode", ""), adverse = p.getOrDefault("adverse", "");
        List<JsonObject> rows = new ArrayList<>();
        if (a != null) {
            List<Analysts.Order> orders = new ArrayList<>(analysts.state(a).orders);
            orders.sort(Comparator.comparingLong((Analysts.Order o) -> o.done).reversed());
            for (Analysts.Order o : orders) {
                if (o.type == 4 || o.done == Long.MAX_VALUE || o.done < from || o.done > to
                        || !code.isEmpty() && !code.equals(o.code) || !adverse.isEmpty() && !adverse.equals(o.closing ? "1" : "0")) {
                    continue;
                }
                String name = analysts.products.get(o.code).get("mpname").getAsString();
                rows.add(cells(String.valueOf(rows.size() + 1), String.valueOf(o.id), o.code,
                        Analysts.format("yyyy/MM/dd HH:mm:ss", o.done), o.buy ? "1" : "0", String.valueOf(o.lots),
                        String.valueOf(o.price), o.closing ? "1" : "0", String.valueOf(o.type), "",
                        Analysts.two(o.profit), "", "", "", "", "", "", "", Analysts.base64(name, "UTF-8")));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", Analysts.page(rows, Analysts.number(p, "page", 1) - 1, Analysts.number(p, "size", 5)));
        return o;
    }

    /** The analyst's (user id) orders, newest first: type 1 market, 2 pending, 3 stop, 4 cancelled. */
    private JsonObject orderLog(Map<String, String> p) {
        Analysts.Analyst a = analysts.byUid.get(Analysts.number(p, "uid", 0));
        List<JsonObject> rows = new ArrayList<>();
        if (a != null) {
            List<Analysts.Order> orders = new ArrayList<>(analysts.state(a).orders);
            orders.sort(Comparator.comparingLong((Analysts.Order o) -> o.placed).reversed());
            for (Analysts.Order o : orders) {
                JsonObject row = new JsonObject();
                row.addProperty("AddDate", Analysts.format("yyyy-MM-dd'T'HH:mm:ss", o.placed));
                row.addProperty("OrderID", String.valueOf(o.id));
                row.addProperty("PName", analysts.products.get(o.code).get("mpname").getAsString());
                row.addProperty("PCode", o.code);
                row.addProperty("Price", String.valueOf(o.price));
                row.addProperty("OperNumber", o.lots);
                row.addProperty("IsBuy", o.buy ? 0 : 1);
                row.addProperty("OrderType", o.type);
                row.addProperty("Remark", o.closing ? "平仓" : o.type == 4 ? "撤单" : "建仓");
                rows.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", Analysts.page(rows, Analysts.number(p, "page", 1) - 1, Analysts.number(p, "size", 12)));
        return o;
    }

    /** The analyst's market views, newest first, count a page from page pid (1 on). */
    private JsonObject articles(Map<String, String> p) {
        Analysts.Analyst a = analysts.byUid.get(Analysts.number(p, "uid", 0));
        List<JsonObject> rows = new ArrayList<>();
        long now = System.currentTimeMillis() / 60000;
        for (JsonElement e : analysts.data.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            if (a != null && article.get("uid").getAsInt() == a.uid) {
                JsonObject row = new JsonObject();
                row.add("creatorname", a.p.get("nick"));
                row.add("title", article.get("title"));
                row.addProperty("createtime", Analysts.format("yyyy-MM-dd'T'HH:mm:ss", now - article.get("days").getAsLong() * Analysts.DAY));
                row.add("content", article.get("content"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("createtime").getAsString()).reversed());
        JsonObject o = new JsonObject();
        o.add("data", Analysts.page(rows, Analysts.number(p, "pid", 1) - 1, Analysts.number(p, "count", 10)));
        return o;
    }

    /** Comments on the analyst (user id), newest first, count a page from page pid (0 on). */
    private JsonObject replies(Map<String, String> p) {
        List<String[]> all = comments.getOrDefault(Analysts.number(p, "uid", 0), List.of());
        List<JsonObject> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] c = all.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("UserName", c[0]);
            row.addProperty("UserID", c[1]);
            row.addProperty("Content", c[2]);
            row.addProperty("Avatar", "");
            row.addProperty("CreateDate", Analysts.format("yyyy-MM-dd'T'HH:mm:ss", Long.parseLong(c[3])));
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("data", Analysts.page(rows, Analysts.number(p, "pid", 0), Analysts.number(p, "count", 10)));
        return o;
    }

    /** A comment on an analyst (uid) by one of his subscribers. */
    private synchronized JsonObject reply(Map<String, String> p) {
        LocalServer.User user = server.user(p.get("uname"), p.getOrDefault("pwd", ""));
        int uid = Analysts.number(p, "uid", 0);
        if (user == null) {
            return result(2, "用户验证失败");
        }
        if (subscription(uid, user.phone) == null) {
            return result(1, "请先订阅");
        }
        comments.computeIfAbsent(uid, k -> new ArrayList<>()).add(new String[]{user.nickName, String.valueOf(user.uid),
                p.getOrDefault("content", ""), String.valueOf(System.currentTimeMillis() / 60000)});
        return result(0, "success");
    }
}
