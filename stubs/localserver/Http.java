/*
 * Part of the server stand-in (see LocalServer): the HTTP APIs and the file server. Paths are decoded
 * (%2F too) and matched without case; DataHandler.ashx calls are told apart by their action parameter,
 * from the query or the form. Every answer is 200 with a JSON body, as the app's callers expect.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class Http {

    /** A part of the stand-in that answers some HTTP requests. */
    interface Routes {
        /**
         * The answer to a request (path decoded and lower-cased; query and form parameters), or null when
         * it isn't this part's: a JSON element, or bytes sent as they are.
         */
        Object answer(String path, Map<String, String> params, byte[] body, String contentType);
    }

    private final LocalServer server;

    Http(LocalServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8)
                .replaceAll("/+", "/").toLowerCase();
        Map<String, String> params = LocalServer.params(exchange.getRequestURI().getRawQuery());
        byte[] body = LocalServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // a name in both (space's uid: whose page, and the viewer's) keeps the query's value
            LocalServer.params(new String(body, StandardCharsets.UTF_8)).forEach(params::putIfAbsent);
        }
        if (path.endsWith("/file/login.json")) {
            LocalServer.reply(exchange, 200, "application/json", server.loginJson);
            return;
        }
        for (Routes routes : server.routes) {
            Object answer = routes.answer(path, params, body, type);
            if (answer instanceof byte[]) {
                LocalServer.reply(exchange, 200, "application/octet-stream", (byte[]) answer);
                return;
            } else if (answer != null) {
                LocalServer.reply(exchange, 200, "application/json; charset=utf-8",
                        LocalServer.ascii(answer.toString()).getBytes(StandardCharsets.US_ASCII));
                return;
            }
        }
        JsonObject answer = answer(path, params);
        LocalServer.reply(exchange, 200, "application/json; charset=utf-8",
                LocalServer.ascii(answer.toString()).getBytes(StandardCharsets.US_ASCII));
    }

    JsonObject answer(String path, Map<String, String> p) {
        JsonObject o = new JsonObject();
        if (!path.endsWith("/datahandler.ashx")) {
            return result(o, 404, "unknown path " + path);
        }
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "account": {
                LocalServer.User user = server.users.get(p.getOrDefault("uname", ""));
                if (user == null) {
                    return result(o, 1, "no such user");
                }
                return user.info();
            }
            case "getproductlist": {
                JsonArray list = new JsonArray();
                for (JsonElement g : server.data.getAsJsonArray("productGroups")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", g.getAsJsonObject().get("id").getAsString());
                    item.add("name", g.getAsJsonObject().get("name"));
                    list.add(item);
                }
                o.addProperty("code", 0);
                o.add("data", list);
                return o;
            }
            case "changepwd": {
                LocalServer.User user = server.user(p.get("uname"), p.getOrDefault("pwd", ""));
                if (user == null || p.getOrDefault("newpwd", "").isEmpty()) {
                    o.addProperty("msg", "原密码错误");
                } else {
                    user.md5 = p.get("newpwd");
                    o.addProperty("msg", "success");
                }
                return o;
            }
            default:
                return result(o, 404, "unknown action " + action);
        }
    }

    private static JsonObject result(JsonObject o, int code, String msg) {
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
