/*
 * Part of the server stand-in (see LocalServer): the analysts of the copy-trading tab. Profiles come from
 * analysts.json; each analyst's orders follow a seeded schedule from the day his record starts, filled at the
 * price walk's prices, and everything shown of him (statistics, net-value curve, positions, deals, order log,
 * trade messages) is computed from those orders as of now. Who subscribes to whom is kept here too.
 * Routes (DataHandler.ashx): getrank, subscribsearch, space, netchart.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToDoubleFunction;

class Analysts implements Http.Routes {

    static final long DAY = 1440;
    static final int CHART_DAYS = 30;

    final LocalServer server;
    final JsonObject data;
    final Map<Integer, Analyst> byUid = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new HashMap<>();
    /** Subscriptions: analyst uid -> subscriber's phone -> {start, end} (epoch ms). */
    final Map<Integer, Map<String, long[]>> subscriptions = new ConcurrentHashMap<>();
    private final long today = System.currentTimeMillis() / 60000 / DAY * DAY;

    static class Analyst {
        JsonObject p;
        int uid, muid, type, level;
        double fee, capital;
        long start;
    }

    /** An order: an opening or closing fill (type 1 market, 2 pending, 3 stop) or a pending order cancelled (4). */
    static class Order {
        int id, index, type;
        String code;
        boolean buy, closing;
        double lots, price, profit;
        long placed, done;
        Order opening;
    }

    /** An analyst as of now: his orders placed by now and the figures they give. */
    static class State {
        Analyst a;
        final List<Order> orders = new ArrayList<>();
        final List<Order> open = new ArrayList<>();
        double sumProfit, balance, netWorth, winRate, margin, drawdown;
        int deals, subscribers;
        String speciality;
    }

    Analysts(LocalServer server) {
        this.server = server;
        try (InputStream in = Analysts.class.getResourceAsStream("analysts.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("mpcode").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("analysts")) {
            Analyst a = new Analyst();
            a.p = e.getAsJsonObject();
            a.uid = a.p.get("uid").getAsInt();
            a.muid = a.p.get("muid").getAsInt();
            a.type = a.p.get("type").getAsInt();
            a.level = a.p.get("level").getAsInt();
            a.fee = a.p.get("fee").getAsDouble();
            a.capital = a.p.get("capital").getAsDouble();
            a.start = today - a.p.get("days").getAsLong() * DAY + 9 * 60;
            byUid.put(a.uid, a);
        }
    }

    Analyst byMuid(int muid) {
        for (Analyst a : byUid.values()) {
            if (a.muid == muid) {
                return a;
            }
        }
        return null;
    }

    /** The analyst's orders up to the given minute, from his seeded schedule. */
    State state(Analyst a, long now) {
        State s = new State();
        s.a = a;
        Random r = new Random(a.muid);
        JsonArray codes = a.p.getAsJsonArray("products");
        int hours = a.p.get("hours").getAsInt();
        int maxLots = a.p.get("lots").getAsInt();
        boolean trend = "trend".equals(a.p.get("style").getAsString());
        int id = a.muid * 1000;
        List<Order> closings = new ArrayList<>();
        for (long m = a.start; ; id += 3) {
            // every draw of a round is made first, so the schedule doesn't hang on now
            m += 240 + r.nextInt(1200);
            String code = codes.get(r.nextInt(codes.size())).getAsString();
            boolean pending = r.nextInt(10) < 3, cancelFirst = r.nextInt(10) < 2, cancelBuy = r.nextBoolean();
            long wait = 30 + r.nextInt(90), hold = 60 + r.nextInt(hours * 120);
            double lots = (1 + r.nextInt(maxLots)) / 10.0, cancelAway = 0.002 + r.nextInt(4) / 1000.0;
            int index = products.get(code).get("index").getAsInt();
            if (cancelFirst && m - 240 <= now) {
                Order c = order(id + 1, index, code, 4, m - 240, m - 180 <= now ? m - 180 : Long.MAX_VALUE);
                c.buy = cancelBuy;
                c.lots = lots;
                c.price = round(code, price(index, c.placed) * (c.buy ? 1 - cancelAway : 1 + cancelAway));
                s.orders.add(c);
            }
            Order o = order(id + 2, index, code, pending ? 2 : 1, pending ? m - wait : m, m);
            if (o.placed > now) {
                break;
            }
            o.buy = trend == price(index, o.placed) > price(index, o.placed - 120);
            o.lots = lots;
            s.orders.add(o);
            if (o.done > now) {
                o.done = Long.MAX_VALUE;
                o.price = round(code, price(index, o.placed));
                break;
            }
            o.price = round(code, price(index, m));
            Order c = order(id + 3, index, code, 1, m + hold, m + hold);
            c.buy = !o.buy;
            c.lots = lots;
            c.closing = true;
            c.opening = o;
            closings.add(c);
        }
        for (Order c : closings) {
            if (c.done > now) {
                s.open.add(c.opening);
                continue;
            }
            c.price = round(c.code, price(c.index, c.done));
            c.profit = profit(c.opening, c.price);
            c.type = c.profit < 0 ? 3 : 1;
            s.orders.add(c);
        }
        s.orders.sort(Comparator.comparingLong(o -> o.placed));
        double peak = a.capital, equity = a.capital, wins = 0;
        Map<String, Integer> traded = new HashMap<>();
        for (Order c : s.orders) {
            if (c.closing) {
                equity += c.profit;
                peak = Math.max(peak, equity);
                s.drawdown = Math.max(s.drawdown, (peak - equity) / peak * 100);
                wins += c.profit > 0 ? 1 : 0;
                s.deals++;
                traded.merge(c.code, 1, Integer::sum);
            }
        }
        s.sumProfit = equity - a.capital;
        s.balance = equity;
        s.netWorth = equity / a.capital;
        s.winRate = s.deals == 0 ? 0 : wins / s.deals * 100;
        s.margin = s.sumProfit / a.capital * 100;
        String most = codes.get(0).getAsString();
        for (Map.Entry<String, Integer> e : traded.entrySet()) {
            if (e.getValue() > traded.getOrDefault(most, 0)) {
                most = e.getKey();
            }
        }
        s.speciality = products.get(most).get("group").getAsString();
        s.subscribers = a.p.get("subscribers").getAsInt() + subscribers(a.uid);
        return s;
    }

    State state(Analyst a) {
        return state(a, System.currentTimeMillis() / 60000);
    }

    private static Order order(int id, int index, String code, int type, long placed, long done) {
        Order o = new Order();
        o.id = id;
        o.index = index;
        o.code = code;
        o.type = type;
        o.placed = placed;
        o.done = done;
        return o;
    }

    double price(int index, long minute) {
        return server.prices.close(index, minute);
    }

    double round(String code, double price) {
        double scale = Math.pow(10, products.get(code).get("precision").getAsInt());
        return Math.round(price * scale) / scale;
    }

    /** Profit of closing an opening fill at a price, in the product's contract units. */
    double profit(Order opening, double price) {
        double unit = products.get(opening.code).get("unit").getAsDouble();
        return Math.round((price - opening.price) * (opening.buy ? 1 : -1) * opening.lots * unit * 100) / 100.0;
    }

    int subscribers(int uid) {
        long now = System.currentTimeMillis();
        int n = 0;
        for (long[] span : subscriptions.getOrDefault(uid, Map.of()).values()) {
            n += span[1] > now ? 1 : 0;
        }
        return n;
    }

    /** Net value at the end of each day from the first to the last given (epoch minutes), today's as of now. */
    JsonArray curve(State s, long from, long to) {
        JsonArray points = new JsonArray();
        long now = System.currentTimeMillis() / 60000;
        for (long day = Math.max(from, s.a.start) / DAY * DAY; day <= Math.min(to, now); day += DAY) {
            double equity = s.a.capital;
            for (Order c : s.orders) {
                if (c.closing && c.done < day + DAY) {
                    equity += c.profit;
                }
            }
            JsonObject point = new JsonObject();
            point.addProperty("PointDate", format("yyyy-MM-dd", day));
            point.addProperty("PointData", Math.round(equity / s.a.capital * 10000) / 10000.0);
            points.add(point);
        }
        return points;
    }

    static String format(String pattern, long minute) {
        return new SimpleDateFormat(pattern).format(new Date(minute * 60000));
    }

    static long minute(String pattern, String text, long otherwise) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime() / 60000;
        } catch (Exception e) {
            return otherwise;
        }
    }

    static String base64(String text, String charset) {
        return Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.Charset.forName(charset)));
    }

    static String two(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static int number(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page) * size; i < rows.size() && i < (Math.max(0, page) + 1) * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    @Override
    public Object answer(String path, Map<String, String> p, byte[] body, String contentType) {
        if (!path.endsWith("/datahandler.ashx")) {
            return null;
        }
        switch (p.getOrDefault("action", "")) {
            case "getrank":
                return rank(p);
            case "subscribsearch":
                return search(p);
            case "space":
                return space(p);
            case "netchart": {
                Analyst a = byUid.get(number(p, "uid", 0));
                JsonObject o = new JsonObject();
                o.addProperty("code", a == null ? 1 : 0);
                if (a != null) {
                    long from = minute("yyyy-MM-dd", p.getOrDefault("bdate", ""), a.start);
                    long to = minute("yyyy-MM-dd", p.getOrDefault("edate", ""), Long.MAX_VALUE);
                    o.add("data", curve(state(a), from, to));
                }
                return o;
            }
            default:
                return null;
        }
    }

    /** Sort keys of getrank's orderby: 1 profit, 2 win rate, 3 net value, 4 subscribers, 5 recommended. */
    static ToDoubleFunction<State> key(int orderby) {
        switch (orderby) {
            case 2:
                return s -> s.winRate;
            case 3:
                return s -> s.netWorth;
            case 4:
                return s -> s.subscribers;
            case 5:
                return s -> s.a.level * 100 + s.netWorth;
            default:
                return s -> s.sumProfit;
        }
    }

    static Comparator<State> order(int orderby, boolean descending) {
        Comparator<State> by = Comparator.comparingDouble(key(orderby)).thenComparingInt(s -> s.a.uid);
        return descending ? by.reversed() : by;
    }

    private JsonObject rank(Map<String, String> p) {
        int type = number(p, "type", 2), orderby = number(p, "orderby", 1), star = number(p, "star", 0);
        boolean descending = !"0".equals(p.get("ordertype"));
        String proid = p.getOrDefault("proid", "");
        List<String> category = null;
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("proid").getAsString().equals(proid)) {
                category = new ArrayList<>();
                for (JsonElement code : c.getAsJsonObject().getAsJsonArray("products")) {
                    category.add(code.getAsString());
                }
            }
        }
        List<State> chosen = new ArrayList<>();
        for (Analyst a : byUid.values()) {
            if (a.type != type) {
                continue;
            }
            State s = state(a);
            boolean inCategory = proid.isEmpty();
            for (Order o : s.orders) {
                inCategory |= category != null && category.contains(o.code);
            }
            if (inCategory && (star == 0 || a.level == star)) {
                chosen.add(s);
            }
        }
        chosen.sort(order(orderby, descending));
        List<JsonObject> rows = new ArrayList<>();
        long now = System.currentTimeMillis() / 60000;
        for (int i = 0; i < chosen.size(); i++) {
            JsonObject row = row(chosen.get(i));
            row.addProperty("row_id", i + 1);
            row.addProperty("row_count", chosen.size());
            row.addProperty("calcdate", format("yyyy/MM/dd H:mm:ss", now));
            row.add("chartdata", curve(chosen.get(i), now - CHART_DAYS * DAY, now));
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", page(rows, number(p, "page", 1) - 1, number(p, "size", 10)));
        return o;
    }

    /** An analyst's row of the ranking and of the search. */
    JsonObject row(State s) {
        JsonObject row = new JsonObject();
        row.addProperty("user_name", s.a.p.get("name").getAsString());
        row.addProperty("reg_time", format("yyyy-MM-dd'T'HH:mm:ss", s.a.start));
        row.addProperty("nick_name", s.a.p.get("nick").getAsString());
        row.addProperty("id", String.valueOf(s.a.uid));
        row.addProperty("avatar", "");
        row.addProperty("user_type", String.valueOf(s.a.type));
        row.addProperty("speciality", s.speciality);
        row.addProperty("plevel", String.valueOf(s.a.level));
        row.addProperty("pt_name", "模拟交易");
        row.addProperty("submoney", String.valueOf(s.a.fee));
        row.addProperty("sub_fee_id", String.valueOf(s.a.uid));
        row.addProperty("muid", String.valueOf(s.a.muid));
        row.addProperty("sub_be_count", String.valueOf(s.subscribers));
        row.addProperty("balance", two(s.balance));
        row.addProperty("sumprofit", two(s.sumProfit));
        row.addProperty("networth", String.format(Locale.ROOT, "%.4f", s.netWorth));
        row.addProperty("maxretracement", two(s.drawdown));
        row.addProperty("winrate", two(s.winRate));
        row.addProperty("dealnum", String.valueOf(s.deals));
        return row;
    }

    private JsonObject search(Map<String, String> p) {
        String text = p.getOrDefault("uname", "").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (Analyst a : byUid.values()) {
            if (a.p.get("nick").getAsString().toLowerCase().contains(text)
                    || a.p.get("name").getAsString().toLowerCase().contains(text)) {
                rows.add(row(state(a)));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", page(rows, number(p, "page", 1) - 1, number(p, "size", 10)));
        return o;
    }

    private JsonObject space(Map<String, String> p) {
        Analyst a = byUid.get(number(p, "uid", 0));
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("Code", 1);
            o.addProperty("Msg", "no such analyst");
            return o;
        }
        State s = state(a);
        String group = "";
        for (JsonElement g : server.data.getAsJsonArray("productGroups")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(s.speciality)) {
                group = g.getAsJsonObject().get("name").getAsString();
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("UserID", a.uid);
        d.addProperty("UserName", base64(a.p.get("nick").getAsString(), "UTF-8"));
        d.addProperty("Avatar", "");
        d.addProperty("SelfInfo", base64(a.p.get("selfInfo").getAsString(), "UTF-8"));
        d.addProperty("SubscribeFee", a.fee);
        d.addProperty("SubscribeAmount", s.subscribers);
        d.addProperty("Balance", Double.parseDouble(two(s.balance)));
        d.addProperty("SumProfit", Double.parseDouble(two(s.sumProfit)));
        d.addProperty("MaxRetracement", Double.parseDouble(two(s.drawdown)));
        d.addProperty("WinRate", Double.parseDouble(two(s.winRate)));
        d.addProperty("ProfitMargin", Double.parseDouble(two(s.margin)));
        d.addProperty("SumDealNum", s.deals);
        d.addProperty("StartDate", format("yyyy-MM-dd'T'HH:mm:ss", a.start));
        d.addProperty("EndDate", format("yyyy-MM-dd'T'HH:mm:ss", System.currentTimeMillis() / 60000));
        d.addProperty("Level", String.valueOf(a.level));
        d.addProperty("Special", base64(group, "UTF-8"));
        d.addProperty("MUID", a.muid);
        o.addProperty("Code", 0);
        o.addProperty("Msg", "success");
        o.add("Data", d);
        return o;
    }
}
