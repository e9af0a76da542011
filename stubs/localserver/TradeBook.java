/*
 * Part of the server stand-in (see LocalServer): the books of the simulated-trading server. One netting
 * account per app user, its trade account being the user's uid: a balance, one position per product, pending
 * orders and the deals made. trading.json gives the trade password, the starting balance (HKD), the margin
 * rate and each product's currency with its rate (units per HKD). As the quotes show, buying deals at the
 * ask, the price walk's latest price, and selling at the bid, the product's spread (diff) below it. Market
 * orders fill at once; limit orders once the ask (to buy) or the bid (to sell) reaches their price; stop
 * orders have a level beyond the price (over the ask to buy, under the bid to sell) and fill once it is
 * reached. Pending orders are checked every half second. Also answers the trade-history route
 * (ajaxhandler/inter.ashx?flag=1).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class TradeBook implements Http.Routes {

    final JsonObject rules;
    private final LocalServer server;
    private final Map<String, JsonObject> products = new HashMap<>();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private int nextId = 1;

    static class Account {
        int uid;
        String name;
        double balance, loan;
        final List<Position> positions = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Deal> deals = new ArrayList<>();
        /** The connection the account is logged in on, told of every change. */
        TradeSocket session;
    }

    static class Position {
        int id;
        boolean buy;
        JsonObject product;
        double price, number;
        long time;
    }

    static class Order {
        int id;
        boolean buy;
        JsonObject product;
        double price, number, stop; // stop 0: a limit order
        long time;
    }

    static class Deal {
        int orderId, positionId, adverse; // adverse 0 opens, 1 closes
        boolean buy;
        String code, name;
        double number, price, profit, average;
        long time;
    }

    TradeBook(LocalServer server) {
        this.server = server;
        try (InputStream in = TradeBook.class.getResourceAsStream("trading.json")) {
            rules = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("mpcode").getAsString(), e.getAsJsonObject());
        }
    }

    /** Checks the pending orders against the price walk, every half second. */
    void startWalk() {
        LocalServer.daemon(() -> {
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                trigger();
            }
        });
    }

    /** The account of a user's uid, opened on first use; null when no user has that uid. */
    synchronized Account account(int uid) {
        Account account = accounts.get(uid);
        if (account == null) {
            for (LocalServer.User user : server.users.values()) {
                if (user.uid == uid) {
                    account = new Account();
                    account.uid = uid;
                    account.name = user.nickName;
                    account.balance = rules.get("balance").getAsDouble();
                    account.loan = rules.get("loan").getAsDouble();
                    accounts.put(uid, account);
                }
            }
        }
        return account;
    }

    JsonArray productList() {
        JsonArray list = new JsonArray();
        for (JsonObject p : products.values()) {
            JsonObject m = new JsonObject();
            m.add("mpcode", p.get("mpcode"));
            m.add("mpprecision", p.get("precision"));
            m.addProperty("mppicstep", ticks(p));
            m.add("prname", p.get("mpname"));
            list.add(m);
        }
        return list;
    }

    static int ticks(JsonObject p) {
        return (int) Math.round(p.get("step").getAsDouble() * Math.pow(10, p.get("precision").getAsInt()));
    }

    /** The price to buy at (the ask) or to sell at (the bid) now, to the product's precision. */
    private double quote(JsonObject p, boolean buy) {
        double scale = Math.pow(10, p.get("precision").getAsInt());
        double ask = server.prices.latest(p.get("index").getAsInt());
        return Math.round((buy ? ask : ask - p.get("diff").getAsDouble()) * scale) / scale;
    }

    private double margin(JsonObject p, double price, double number) {
        return price * number * p.get("unit").getAsDouble() * rules.get("marginRate").getAsDouble() / xchange(p);
    }

    private JsonObject currency(JsonObject p) {
        return rules.getAsJsonObject("currencies").getAsJsonObject(p.get("mpcode").getAsString());
    }

    private double xchange(JsonObject p) {
        return currency(p).get("xchange").getAsDouble();
    }

    private double usedMargin(Account a) {
        double used = 0;
        for (Position p : a.positions) {
            used += margin(p.product, p.price, p.number);
        }
        for (Order o : a.orders) {
            used += margin(o.product, o.price, o.number);
        }
        return used;
    }

    private Position position(Account a, JsonObject product) {
        for (Position p : a.positions) {
            if (p.product == product) {
                return p;
            }
        }
        return null;
    }

    /**
     * An order (add_order_net_real); null when taken, else the reason it is refused. ORDERTYPE 1 is a market
     * order, 0 a limit order, or a stop order when it has a stop level.
     */
    synchronized String addOrder(Account a, JsonObject para) {
        JsonObject product = products.get(para.has("PRODCODE") ? para.get("PRODCODE").getAsString() : "");
        if (product == null) {
            return "没有这个商品";
        }
        String side = para.get("BUYSELL").getAsString();
        boolean buy = side.equals("66") || side.equalsIgnoreCase("B");
        double number = para.get("QTY").getAsDouble();
        double price = para.get("PRICE").getAsDouble();
        double stop = para.has("STOPLEVEL") ? para.get("STOPLEVEL").getAsDouble() : 0;
        double now = quote(product, buy);
        if (number <= 0) {
            return "手数必须大于0";
        }
        if (price <= 0) {
            return "价格必须大于0";
        }
        if (para.has("STOPLEVEL") && (buy ? stop <= now : stop >= now)) {
            return buy ? "买入止损价须高于现价" : "卖出止损价须低于现价";
        }
        Position held = position(a, product);
        double opening = held == null || held.buy == buy ? number : Math.max(0, number - held.number);
        if (opening > 0 && margin(product, price, opening) > a.balance * 0.5 + a.loan - usedMargin(a)) {
            return "可用保证金不足";
        }
        Order order = new Order();
        order.id = nextId++;
        order.buy = buy;
        order.product = product;
        order.price = price;
        order.number = number;
        order.stop = stop;
        order.time = System.currentTimeMillis();
        boolean market = para.get("ORDERTYPE").getAsInt() == 1;
        if (market || stop == 0 && (buy ? now <= price : now >= price)) {
            fill(a, order, now);
        } else {
            a.orders.add(order);
        }
        return null;
    }

    /** Cancels an order (del_order_net_real), or all of them when id is null; false when there is none. */
    synchronized boolean deleteOrders(Account a, Integer id) {
        if (id == null) {
            a.orders.clear();
            return true;
        }
        return a.orders.removeIf(o -> o.id == id);
    }

    /** Fills an order at a price, netting it against the position held in the product. */
    private void fill(Account a, Order order, double price) {
        double number = order.number;
        Position held = position(a, order.product);
        double unit = order.product.get("unit").getAsDouble();
        if (held != null && held.buy != order.buy) {
            double closed = Math.min(number, held.number);
            double profit = (order.buy ? held.price - price : price - held.price) * closed * unit / xchange(order.product);
            a.balance += profit;
            deal(a, order, held, closed, price, profit, 1);
            held.number -= closed;
            if (held.number <= 0) {
                a.positions.remove(held);
                held = null;
            }
            number -= closed;
        }
        if (number > 0) {
            if (held == null) {
                held = new Position();
                held.id = nextId++;
                held.buy = order.buy;
                held.product = order.product;
                held.time = System.currentTimeMillis();
                a.positions.add(held);
            }
            held.price = (held.price * held.number + price * number) / (held.number + number);
            held.number += number;
            deal(a, order, held, number, price, 0, 0);
        }
    }

    private void deal(Account a, Order order, Position held, double number, double price, double profit, int adverse) {
        Deal d = new Deal();
        d.orderId = order.id;
        d.positionId = held.id;
        d.buy = order.buy;
        d.code = order.product.get("mpcode").getAsString();
        d.name = order.product.get("mpname").getAsString();
        d.number = number;
        d.price = price;
        d.profit = profit;
        d.average = held.price == 0 ? price : held.price;
        d.adverse = adverse;
        d.time = System.currentTimeMillis();
        a.deals.add(0, d);
    }

    /** Fills the pending orders whose price or stop level the walk has reached, and tells their accounts. */
    private void trigger() {
        List<Account> changed = new ArrayList<>();
        synchronized (this) {
            for (Account a : accounts.values()) {
                for (Iterator<Order> it = a.orders.iterator(); it.hasNext(); ) {
                    Order o = it.next();
                    double now = quote(o.product, o.buy);
                    boolean reached = o.stop != 0 ? (o.buy ? now >= o.stop : now <= o.stop)
                            : (o.buy ? now <= o.price : now >= o.price);
                    if (reached) {
                        it.remove();
                        fill(a, o, now);
                        if (!changed.contains(a)) {
                            changed.add(a);
                        }
                    }
                }
            }
        }
        for (Account a : changed) {
            TradeSocket session = a.session;
            if (session != null) {
                session.sendUserInfo(a);
            }
        }
    }

    /** The load_userinfo answer: balance, positions and orders. */
    synchronized JsonObject userInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("name", a.name);
        o.addProperty("price", a.balance);
        o.addProperty("loan", a.loan);
        JsonArray positions = new JsonArray();
        for (Position p : a.positions) {
            JsonObject j = item(p.id, p.product, p.buy, p.price, p.number, p.time);
            j.addProperty("mpprecision", p.product.get("precision").getAsInt());
            j.addProperty("mppicstep", ticks(p.product));
            j.add("mpamount", p.product.get("unit"));
            j.add("mpxchange", currency(p.product).get("xchange"));
            j.add("mpcurrency", currency(p.product).get("currency"));
            j.addProperty("newprofit", 0);
            j.addProperty("newloss", 0);
            j.addProperty("interest", 0);
            positions.add(j);
        }
        JsonArray orders = new JsonArray();
        for (Order r : a.orders) {
            JsonObject j = item(r.id, r.product, r.buy, r.price, r.number, r.time);
            j.addProperty("oddnumber", r.number);
            j.addProperty("adverse", r.stop != 0 ? 1 : 0);
            j.addProperty("modetype", 1);
            j.addProperty("loss", r.stop);
            orders.add(j);
        }
        o.add("positionlist", positions);
        o.add("orderlist", orders);
        return o;
    }

    private JsonObject item(int id, JsonObject product, boolean buy, double price, double number, long time) {
        JsonObject j = new JsonObject();
        j.addProperty("id", id);
        j.add("mmcode", product.get("mpcode"));
        j.add("mpname", product.get("mpname"));
        j.addProperty("time", format(time, "yyyy/MM/dd HH:mm:ss"));
        j.addProperty("isbuy", buy ? 1 : 0);
        j.addProperty("price", price);
        j.addProperty("number", number);
        j.addProperty("margin", margin(product, price, number));
        return j;
    }

    private static String format(long time, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(time);
    }

    /** The deals of an account (flag=1): from startdate up to enddate (yyyy-MM-dd, GMT+8), newest first, by page. */
    @Override
    public Object answer(String path, Map<String, String> p, byte[] body, String contentType) {
        if (!path.endsWith("/ajaxhandler/inter.ashx") || !"1".equals(p.get("flag"))) {
            return null;
        }
        Account a;
        long from, to;
        try {
            a = account(Integer.parseInt(p.getOrDefault("uid", "")));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            from = day.parse(p.getOrDefault("startdate", "")).getTime();
            to = day.parse(p.getOrDefault("enddate", "")).getTime();
        } catch (NumberFormatException | ParseException e) {
            return null;
        }
        if (a == null) {
            return null;
        }
        int size = Integer.parseInt(p.getOrDefault("size", "20"));
        int skip = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        String code = p.getOrDefault("ohemcode", "");
        JsonArray rows = new JsonArray();
        synchronized (this) {
            for (Deal d : a.deals) {
                if (d.time < from || d.time >= to || !code.isEmpty() && !code.equals(d.code)) {
                    continue;
                }
                if (skip-- > 0) {
                    continue;
                }
                if (rows.size() == size) {
                    break;
                }
                JsonObject row = new JsonObject();
                row.add("cell", LocalServer.array(d.orderId, d.positionId, d.code, format(d.time, "yyyy/MM/dd HH:mm:ss"),
                        d.buy ? 1 : 0, d.number, d.price, "", 0, d.adverse, d.profit, "", "", "", "", "", "", d.average,
                        Base64.getEncoder().encodeToString(d.name.getBytes(StandardCharsets.UTF_8))));
                rows.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", rows);
        return o;
    }
}
