/*
 * Part of the server stand-in (see LocalServer): the market-session socket (port 9405). GBK JSON messages ending
 * in "\r\n\r\n", as TradeSocket reads them. cmd 102 logs in (guest/guest, or an app user with the plain password)
 * and answers with the catalogue's MD5 and folder and the servers: quotes on 9403, bars on 9404, both for the
 * catalogue's market; cmd 118 subscribes to notices (served over HTTP by Notices). A user's second login puts
 * the first session out (cmd 103); guests share their name and are never put out.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class MarketSessionSocket {

    static final int PORT = 9405;
    private static final Map<String, MarketSessionSocket> logins = new ConcurrentHashMap<>();
    private static final AtomicInteger guests = new AtomicInteger(90001);

    private final LocalServer server;
    private final Socket socket;

    private MarketSessionSocket(LocalServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    static void listen(LocalServer server) throws IOException {
        server.accept(PORT, socket -> new MarketSessionSocket(server, socket).serve());
    }

    private void serve() throws IOException {
        try (Socket s = socket) {
            TradeSocket.readMessages(s.getInputStream(), text -> handle(JsonParser.parseString(text).getAsJsonObject()));
        } finally {
            logins.values().remove(this);
        }
    }

    private void handle(JsonObject request) {
        int cmd = request.get("cmd").getAsInt();
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        reply.add("SID", request.get("SID"));
        reply.addProperty("rst", 0);
        if (cmd == 102) {
            JsonObject para = request.getAsJsonObject("para");
            String name = para.get("username").getAsString();
            String password = para.get("password").getAsString();
            LocalServer.User user = server.user(name, LocalServer.md5(password.getBytes(StandardCharsets.UTF_8)));
            if (user == null && !(name.equals("guest") && password.equals("guest"))) {
                reply.addProperty("rst", 2);
            } else {
                reply.addProperty("UID", user == null ? guests.getAndIncrement() : user.uid);
                reply.add("para", loginPara());
                MarketSessionSocket before = user == null ? null : logins.put(name, this);
                if (before != null && before != this) {
                    JsonObject kicked = new JsonObject();
                    kicked.addProperty("cmd", 103);
                    before.send(kicked);
                }
            }
        }
        send(reply);
    }

    private JsonObject loginPara() {
        JsonObject p = new JsonObject();
        p.addProperty("MD5", LocalServer.md5(server.loginJson));
        p.addProperty("URL", server.baseUrl(8097) + "file/");
        p.addProperty("RACEMD5", "");
        p.add("MuserList", new JsonArray());
        p.add("DistributeServer", new JsonArray());
        JsonObject graph = address(GraphSocket.PORT);
        graph.addProperty("DBURL", server.baseUrl(8097) + "db/");
        JsonArray graphs = new JsonArray();
        graphs.add(graph);
        p.add("graphServer", graphs);
        JsonArray quotes = new JsonArray();
        quotes.add(address(QuoteSocket.PORT));
        p.add("quoteServer", quotes);
        return p;
    }

    private JsonObject address(int port) {
        JsonObject a = new JsonObject();
        a.addProperty("IP", server.host);
        a.addProperty("Port", port);
        a.add("marketID", LocalServer.array(Catalog.MARKET_ID));
        return a;
    }

    private synchronized void send(JsonObject message) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write((LocalServer.ascii(message.toString()) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException ignored) {
            // the peer went away
        }
    }
}
