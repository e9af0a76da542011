/*
 * Part of the server stand-in (see LocalServer): the account socket. Requests are JSON texts ending in
 * "\r\n\r\n" ({"UID","SID","cmd","para"}); each reply is one JSON line echoing cmd, with rst 0 for success.
 * 102 login; 202 SMS code for registering, 201 register; 204 SMS code for a new password, 205 set it.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class AccountSocket {

    private final LocalServer server;

    AccountSocket(LocalServer server) {
        this.server = server;
    }

    void serve(Socket socket) throws IOException {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            StringBuilder pending = new StringBuilder();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                int end;
                while ((end = pending.indexOf("\r\n\r\n")) >= 0) {
                    String request = pending.substring(0, end).trim();
                    pending.delete(0, end + 4);
                    if (!request.isEmpty()) {
                        String reply = LocalServer.ascii(answer(JsonParser.parseString(request).getAsJsonObject()).toString());
                        out.write((reply + "\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                }
            }
        }
    }

    JsonObject answer(JsonObject request) {
        int cmd = request.get("cmd").getAsInt();
        JsonObject para = request.has("para") && request.get("para").isJsonObject()
                ? request.getAsJsonObject("para") : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        reply.addProperty("rst", 0);
        switch (cmd) {
            case 102:
                login(para, reply);
                break;
            case 202: {
                String phone = text(para, "phoneNumber");
                if (phone.isEmpty()) {
                    reply.addProperty("rst", 11);
                } else if (server.users.containsKey(phone)) {
                    reply.addProperty("rst", 12);
                } else {
                    reply.add("para", checksum(phone));
                }
                break;
            }
            case 201: {
                String phone = text(para, "phoneNumber");
                if (server.users.containsKey(phone)) {
                    reply.addProperty("rst", 12);
                    break;
                }
                int rst = server.checkCode(phone, text(para, "captcha"));
                reply.addProperty("rst", rst);
                if (rst == 0) {
                    server.addUser(phone, text(para, "password"));
                }
                break;
            }
            case 204: {
                String phone = text(para, "mobile");
                if (!server.users.containsKey(phone)) {
                    reply.addProperty("rst", 7);
                } else {
                    reply.add("para", checksum(phone));
                }
                break;
            }
            case 205: {
                String phone = text(para, "phoneNumber");
                LocalServer.User user = server.users.get(phone);
                int rst = user == null ? 7 : server.checkCode(phone, text(para, "captcha"));
                reply.addProperty("rst", rst);
                if (rst == 0) {
                    user.md5 = LocalServer.md5(text(para, "password").getBytes(StandardCharsets.UTF_8));
                }
                break;
            }
            default:
                reply.addProperty("rst", 1);
        }
        return reply;
    }

    private void login(JsonObject para, JsonObject reply) {
        String phone = text(para, "username");
        LocalServer.User user = server.user(phone, text(para, "password"));
        if (user == null) {
            reply.addProperty("rst", server.users.containsKey(phone) ? 3 : 2);
            return;
        }
        reply.addProperty("UID", user.uid);
        JsonObject p = new JsonObject();
        p.addProperty("URL", server.baseUrl(8097) + "file/");
        p.addProperty("MD5", LocalServer.md5(server.loginJson));
        p.addProperty("usertype", user.userType);
        JsonObject trade = new JsonObject();
        trade.addProperty("account", String.valueOf(user.uid));
        trade.addProperty("pwd", "");
        trade.addProperty("investtype", "2");
        JsonArray muser = new JsonArray();
        muser.add(trade);
        p.add("MuserList", muser);
        reply.add("para", p);
    }

    private JsonObject checksum(String phone) {
        JsonObject p = new JsonObject();
        p.addProperty("checksum", server.newCode(phone));
        return p;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
