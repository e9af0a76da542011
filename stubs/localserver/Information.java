/*
 * Part of the server stand-in (see LocalServer): the information tab's feeds — the trade broadcast
 * list and detail (ajax/mobile_broadcast.ashx), live commentary (GetLiveNewsList.ashx), news
 * (GetNewsList.ashx) and the economic calendar (v1/calendar.json), plus the pictures they name.
 * Items come from information.json, dated by days from the day the server started; lists are
 * filtered by the requested date and paged as asked.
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class Information implements Http.Routes {

    /** Broadcasts per page; the app doesn't say how many it wants. */
    static final int BROADCAST_PAGE = 10;
    /** A 1×1 grey PNG, shown for every picture. */
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4cOAAAASEAkHhja8nAAAAAElFTkSuQmCC");

    private final LocalServer server;
    private final JsonObject data;
    private final LocalDate today = LocalDate.now();

    Information(LocalServer server) {
        this.server = server;
        try (InputStream in = Information.class.getResourceAsStream("information.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Object answer(String path, Map<String, String> p, byte[] body, String contentType) {
        if (path.startsWith("/information/img/")) {
            return PICTURE;
        }
        JsonObject o = new JsonObject();
        if (path.endsWith("/ajax/mobile_broadcast.ashx")) {
            String newsid = p.getOrDefault("newsid", "0");
            if ("brdetail".equals(p.get("action"))) {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("broadcasts")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("id").getAsString().equals(newsid)) {
                        JsonObject d = new JsonObject();
                        d.add("title", b.get("title"));
                        d.addProperty("avater", url(b.get("avater").getAsString()));
                        d.add("nickname", b.get("nickname"));
                        d.addProperty("time", time(b));
                        d.add("content", b.get("content"));
                        d.addProperty("figure", String.join(",", figures(b)));
                        list.add(d);
                    }
                }
                o.addProperty("code", list.size() == 0 ? 1 : 0);
                o.add("data", list);
            } else {
                o.addProperty("code", 0);
                JsonArray pages = new JsonArray();
                pages.add(broadcasts(newsid));
                o.add("data", pages);
            }
            return o;
        }
        if (path.endsWith("/ashx/getlivenewslist.ashx")) {
            o.add("data", page(day("live", p.get("date")), p));
            return o;
        }
        if (path.endsWith("/ashx/getnewslist.ashx")) {
            o.add("data", page(day("news", p.get("date")), p));
            return o;
        }
        if (path.endsWith("/v1/calendar.json")) {
            LocalDate start = LocalDate.parse(p.get("start"));
            LocalDate end = LocalDate.parse(p.get("end"));
            JsonArray results = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("calendar")) {
                JsonObject c = e.getAsJsonObject();
                LocalDate date = date(c);
                if (!date.isBefore(start) && date.isBefore(end)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("localDateTime", time(c));
                    for (String key : new String[]{"stars", "country", "title", "previous", "forecast", "actual"}) {
                        r.add(key, c.get(key));
                    }
                    r.addProperty("flagUrl", url(c.get("flag").getAsString()));
                    results.add(r);
                }
            }
            o.add("results", results);
            return o;
        }
        return null;
    }

    /**
     * The broadcasts, newest first, after the page the client has: newsid 0 asks for the newest page,
     * any other newsid names the first item of the page shown last (the app sends that one).
     */
    private JsonArray broadcasts(String newsid) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("broadcasts")) {
            all.add(0, e.getAsJsonObject());
        }
        int from = 0;
        if (!"0".equals(newsid)) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).get("id").getAsString().equals(newsid)) {
                    from = i + BROADCAST_PAGE;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(from + BROADCAST_PAGE, all.size()); i++) {
            JsonObject b = all.get(i);
            JsonObject item = new JsonObject();
            item.add("id", b.get("id"));
            item.addProperty("time", time(b));
            for (String key : new String[]{"title", "nickname", "content", "isdigest", "msgType", "userid"}) {
                item.add(key, b.get(key));
            }
            item.addProperty("avater", url(b.get("avater").getAsString()));
            // 列表只给第一张图
            List<String> figures = figures(b);
            item.addProperty("figure", figures.isEmpty() ? "" : figures.get(0));
            list.add(item);
        }
        return list;
    }

    /** The live or news items of one day ("yyyy-MM-dd"), newest first, in the app's keys. */
    private List<JsonObject> day(String kind, String date) {
        LocalDate asked = LocalDate.parse(date);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject i = e.getAsJsonObject();
            if (!date(i).equals(asked)) {
                continue;
            }
            JsonObject item = new JsonObject();
            if (kind.equals("live")) {
                item.addProperty("livetime", time(i));
                item.add("liveContent", i.get("content"));
            } else {
                item.add("newstitle", i.get("title"));
                item.addProperty("createtime", time(i));
                item.addProperty("mobileImg", url(i.get("img").getAsString()));
                String html = i.get("content").getAsString();
                item.addProperty("newsMobileContent", html.replace("src=\"img/", "src=\"" + url("img/")));
            }
            items.add(0, item);
        }
        return items;
    }

    /** Page pageIndex (from 1) of pageSize items. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> p) {
        int size = Integer.parseInt(p.get("pageSize"));
        int from = (Integer.parseInt(p.get("pageIndex")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private LocalDate date(JsonObject item) {
        return today.plusDays(item.get("day").getAsInt());
    }

    /** "yyyy-MM-ddTHH:mm:ss", as the feeds give times. */
    private String time(JsonObject item) {
        return date(item) + "T" + item.get("time").getAsString();
    }

    private List<String> figures(JsonObject item) {
        List<String> urls = new ArrayList<>();
        for (JsonElement f : item.getAsJsonArray("figures")) {
            urls.add(url(f.getAsString()));
        }
        return urls;
    }

    /** A picture path of the data as a URL on this server; "" stays "" (no picture). */
    private String url(String path) {
        return path.isEmpty() ? "" : server.baseUrl(8097) + "information/" + path;
    }
}
