/*
 * Stand-in for the app's outside servers, which can't be had here: one small program on this machine.
 * It keeps its state (users, SMS codes, ...) and computes every answer from the request and that state;
 * products come from data.json beside it. Parts: the account socket (ports 9401 and 9402), and the HTTP
 * APIs and file server (ports 8097, 8096, 9327 and 80, the port of the addresses that name none), each
 * port fronted by RequestLine; the user tab's calls (UserTab); the market-session socket (9405) and the
 * simulated-trading socket (9406) with its books and trade history.
 * The app reaches it when the address setting trader.host names this machine.
 * Start: main [host], or LocalServer.start("127.0.0.1") in a test.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class LocalServer {

    public static final int ACCOUNT_PORT = 9401, REGISTER_PORT = 9402;
    public static final int[] HTTP_PORTS = {8097, 8096, 9327, 80};
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private static LocalServer running;

    final String host;
    final JsonObject data;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, long[]> codes = new ConcurrentHashMap<>(); // phone -> {code, expires at}
    final Random random = new Random(7);
    final byte[] loginJson;
    PriceWalk prices;
    TradeBook trades;
    /** The parts that answer HTTP requests besides Http's own account routes. */
    final List<Http.Routes> routes = new ArrayList<>();
    private int nextUid = 10001;

    static class User {
        int uid;
        String phone, md5, nickName, sex, avatar = "";
        int userType = 1;

        /** The user's info as the app reads it: {"code":0,"data":{nickName, sex, avatar}}. */
        JsonObject info() {
            JsonObject d = new JsonObject();
            d.addProperty("nickName", nickName);
            d.addProperty("sex", sex);
            d.addProperty("avatar", avatar);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", d);
            return o;
        }
    }

    public static synchronized LocalServer start(String host) throws IOException {
        if (running == null) {
            running = new LocalServer(host);
            running.listen();
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "127.0.0.1");
        System.out.println("local server on " + running.host);
        Thread.currentThread().join();
    }

    LocalServer(String host) throws IOException {
        this.host = host;
        try (InputStream in = LocalServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (var u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            User user = addUser(o.get("phone").getAsString(), o.get("password").getAsString());
            user.nickName = o.get("nickName").getAsString();
            user.sex = o.get("sex").getAsString();
        }
        loginJson = Catalog.loginJson(data).getBytes(StandardCharsets.US_ASCII);
        prices = new PriceWalk(data, 7);
        routes.add(new KLineFiles(this));
        routes.add(trades = new TradeBook(this)); // before Subscriptions: users' trade history, analysts' left to it
        Analysts analysts = new Analysts(this);
        routes.add(analysts);
        routes.add(new Subscriptions(this, analysts));
        routes.add(new UserTab(this));
        routes.add(new Information(this));
        routes.add(new Notices(this));
    }

    private void listen() throws IOException {
        for (int port : new int[]{ACCOUNT_PORT, REGISTER_PORT}) {
            accept(port, socket -> new AccountSocket(this).serve(socket));
        }
        GraphSocket.start(this);
        new QuoteSocket(this).listen();
        MarketSessionSocket.listen(this);
        TradeSocket.listen(this);
        Http http = new Http(this);
        for (int port : HTTP_PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress(host, 0), 0);
            server.createContext("/", http::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            server.start();
            RequestLine.relay(this, port, server.getAddress().getPort());
        }
    }

    interface Connection {
        void serve(Socket socket) throws IOException;
    }

    /** Listens on the port of this host and serves each connection on a thread of its own. */
    void accept(int port, Connection connection) throws IOException {
        ServerSocket listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(host, port));
        daemon(() -> {
            while (true) {
                Socket socket = listener.accept();
                daemon(() -> connection.serve(socket));
            }
        });
    }

    interface IoTask {
        void run() throws IOException;
    }

    static void daemon(IoTask task) {
        Thread t = new Thread(() -> {
            try {
                task.run();
            } catch (IOException ignored) {
                // the peer went away
            }
        });
        t.setDaemon(true);
        t.start();
    }

    synchronized User addUser(String phone, String password) {
        User user = new User();
        user.uid = nextUid++;
        user.phone = phone;
        user.md5 = md5(password.getBytes(StandardCharsets.UTF_8));
        user.nickName = phone;
        user.sex = "男";
        users.put(phone, user);
        return user;
    }

    /** The SMS "sent" to a phone: the code the user would read, or null. */
    public String smsCode(String phone) {
        long[] code = codes.get(phone);
        return code == null ? null : String.valueOf(code[0]);
    }

    /** A new 4-digit code for the phone, replacing the one before; returns the checksum the app checks it with. */
    String newCode(String phone) {
        int code = 1000 + random.nextInt(9000);
        codes.put(phone, new long[]{code, System.currentTimeMillis() + CODE_LIFETIME_MS});
        System.out.println("[sms] " + phone + ": " + code);
        int checksum = Math.floorMod(1 - code * 100, 97);
        return String.format("%02d", checksum);
    }

    /** 0 if the captcha is the phone's current code, 8 if that code expired, 9 if it is wrong or none was sent. */
    int checkCode(String phone, String captcha) {
        long[] code = codes.get(phone);
        if (code == null || !String.valueOf(code[0]).equals(captcha)) {
            return 9;
        }
        if (System.currentTimeMillis() > code[1]) {
            return 8;
        }
        codes.remove(phone);
        return 0;
    }

    User user(String phone, String md5) {
        User user = phone == null ? null : users.get(phone);
        return user != null && user.md5.equalsIgnoreCase(md5) ? user : null;
    }

    String baseUrl(int port) {
        return "http://" + host + ":" + port + "/";
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** JSON text with every non-ASCII char as a \\uXXXX escape, as the app's decoders need. */
    static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> params(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonArray array(Object... values) {
        JsonArray array = new JsonArray();
        for (Object v : values) {
            if (v instanceof Number) {
                array.add((Number) v);
            } else {
                array.add(String.valueOf(v));
            }
        }
        return array;
    }
}
