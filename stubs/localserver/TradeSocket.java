/*
 * Part of the server stand-in (see LocalServer): the simulated-trading socket (port 9406), over the books of
 * TradeBook. GBK text, each message ending in "\r\n\r\n". A request is {"Len","para","check","Bc","Tag","Device"}
 * with para the Base64 of its JSON parameters and check chars 15-19 of the MD5 of their GBK bytes. Bc login
 * (loginname: the trade account, which is the user's uid; loginpwd: the MD5 of the UTF-16LE password in dashed
 * upper-case hex), load_userinfo, add_order_net_real, del_order_net_real, del_all_order_net_real. Each answer is
 * {"Bc","Para":"<JSON text>"}; after every change of the account its load_userinfo is sent again. A second
 * login of an account puts the first connection out (outoff_user).
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

class TradeSocket {

    static final int PORT = 9406;
    private static final Charset GBK = Charset.forName("GBK");

    private final LocalServer server;
    private final Socket socket;
    private TradeBook.Account account;

    private TradeSocket(LocalServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    static void listen(LocalServer server) throws IOException {
        server.accept(PORT, socket -> new TradeSocket(server, socket).serve());
        server.trades.startWalk();
    }

    private void serve() throws IOException {
        try (Socket s = socket) {
            readMessages(s.getInputStream(), text -> handle(JsonParser.parseString(text).getAsJsonObject()));
        } finally {
            if (account != null && account.session == this) {
                account.session = null;
            }
        }
    }

    interface MessageHandler {
        void handle(String message) throws IOException;
    }

    /** Hands each non-empty GBK message that ends in "\r\n\r\n" to the handler, until the stream ends. */
    static void readMessages(InputStream stream, MessageHandler handler) throws IOException {
        InputStream in = new BufferedInputStream(stream);
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        int b, ending = 0; // how much of "\r\n\r\n" was just read
        while ((b = in.read()) != -1) {
            pending.write(b);
            ending = b == "\r\n\r\n".charAt(ending) ? ending + 1 : b == '\r' ? 1 : 0;
            if (ending == 4) {
                String text = new String(pending.toByteArray(), 0, pending.size() - 4, GBK).trim();
                pending.reset();
                ending = 0;
                if (!text.isEmpty()) {
                    handler.handle(text);
                }
            }
        }
    }

    private void handle(JsonObject request) {
        String bc = request.get("Bc").getAsString();
        String text = new String(Base64.getDecoder().decode(request.get("para").getAsString()), StandardCharsets.UTF_8);
        JsonObject para = JsonParser.parseString(text).getAsJsonObject();
        boolean checked = check(text).equals(request.get("check").getAsString());
        if (bc.equals("login")) {
            login(para, checked);
        } else if (account != null) {
            JsonObject result = new JsonObject();
            String refused = "校验失败";
            if (checked) {
                try {
                    switch (bc) {
                        case "load_userinfo":
                            sendUserInfo(account);
                            return;
                        case "add_order_net_real":
                            refused = server.trades.addOrder(account, para);
                            break;
                        case "del_order_net_real":
                            refused = server.trades.deleteOrders(account, para.get("INTORDERNO").getAsInt()) ? null : "委托单不存在";
                            break;
                        case "del_all_order_net_real":
                            refused = server.trades.deleteOrders(account, null) ? null : "没有委托单";
                            break;
                        default:
                            return;
                    }
                } catch (RuntimeException e) {
                    refused = "参数错误";
                }
            }
            result.addProperty("RST", refused == null ? "T" : "F");
            result.addProperty("TP", refused == null ? "成功" : refused);
            send(bc, result);
            if (refused == null) {
                sendUserInfo(account);
            }
        }
    }

    private void login(JsonObject para, boolean checked) {
        TradeBook.Account a = null;
        try {
            a = server.trades.account(Integer.parseInt(para.get("loginname").getAsString().trim()));
        } catch (RuntimeException ignored) {
            // not a trade account
        }
        JsonObject result = new JsonObject();
        String hash = passwordHash(server.trades.rules.get("tradePassword").getAsString());
        if (!checked || a == null || !hash.equals(para.get("loginpwd").getAsString())) {
            result.addProperty("rst", "F");
            result.addProperty("reason", "账号或密码错误");
            send("login", result);
            return;
        }
        TradeSocket before = a.session;
        a.session = this;
        account = a;
        if (before != null && before != this) {
            before.send("outoff_user", new JsonObject());
            try {
                before.socket.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
        result.addProperty("rst", "T");
        result.addProperty("uid", a.uid);
        result.add("merlist", server.trades.productList());
        send("login", result);
    }

    void sendUserInfo(TradeBook.Account a) {
        send("load_userinfo", server.trades.userInfo(a));
    }

    private synchronized void send(String bc, JsonObject para) {
        JsonObject message = new JsonObject();
        message.addProperty("Bc", bc);
        message.addProperty("Para", para.toString());
        try {
            OutputStream out = socket.getOutputStream();
            out.write((LocalServer.ascii(message.toString()) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException ignored) {
            // the peer went away
        }
    }

    private static String check(String para) {
        return LocalServer.md5(para.getBytes(GBK)).substring(15, 20);
    }

    /** The MD5 of the UTF-16LE bytes of a password, as upper-case hex pairs joined by '-'. */
    private static String passwordHash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_16LE))) {
                sb.append(sb.length() == 0 ? "" : "-").append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
