/*
 * Part of the server stand-in (see LocalServer): the user tab's HTTP calls: analyst
 * application state, profile change, avatar upload (multipart, stored and served back), the analyst
 * agreement, product groups, the application itself, and the update check with the APK it offers.
 * Its own users, applications and the published version come from usertab.json.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the user tab's HTTP routes. At construction it adds the users from usertab.json to the
 * shared LocalServer, records their application states and builds the offered APK as a one-entry
 * zip. Each request is matched by path, and datahandler.ashx requests also by their action
 * parameter; any route it does not serve gets null. Uploaded avatars are held in memory under a
 * path made from the uid and a running count, and the same path serves them back.
 */
class UserTab implements Http.Routes {

    private static final String PENDING = "99", APPROVED = "0", NONE = "-1";

    private final LocalServer server;
    private final JsonObject data;
    /** phone -> application state: "99" under review, "0" approved */
    private final Map<String, String> applications = new ConcurrentHashMap<>();
    /** path -> stored upload */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final String apkPath;
    private final byte[] apk;
    private int uploads;

    UserTab(LocalServer server) throws IOException {
        this.server = server;
        try (InputStream in = UserTab.class.getResourceAsStream("usertab.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            LocalServer.User user = server.addUser(o.get("phone").getAsString(), o.get("password").getAsString());
            user.nickName = o.get("nickName").getAsString();
            user.sex = o.get("sex").getAsString();
            if (o.has("application")) {
                applications.put(user.phone, o.get("application").getAsString());
            }
        }
        JsonObject update = data.getAsJsonObject("update");
        apkPath = "/file/app/xmtrader_" + update.get("version_name").getAsString() + ".apk";
        apk = apk(update);
    }

    @Override
    public Object answer(String path, Map<String, String> p, byte[] body, String contentType) {
        if (path.endsWith("/file/app/checkandroidupdateversion.json")) {
            return update();
        }
        if (path.equals(apkPath)) {
            return apk;
        }
        if (files.containsKey(path)) {
            return files.get(path);
        }
        if (path.endsWith("/ashx/uploadimg.ashx")) {
            return upload(p, body, contentType);
        }
        if (!path.endsWith("/datahandler.ashx")) {
            return null;
        }
        JsonObject o = new JsonObject();
        switch (p.getOrDefault("action", "")) {
            case "analystapplyres": {
                LocalServer.User user = server.user(p.get("account"), p.getOrDefault("pwd", ""));
                if (user == null) {
                    return result(o, 1, "账号或密码错误");
                }
                JsonObject d = new JsonObject();
                d.addProperty("res", applications.getOrDefault(user.phone, NONE));
                o.addProperty("code", 0);
                o.add("data", d);
                return o;
            }
            case "modify": {
                LocalServer.User user = server.user(p.get("uname"), p.getOrDefault("pwd", ""));
                if (user == null) {
                    return result(o, 1, "账号或密码错误");
                }
                String nick = p.getOrDefault("nickname", "").trim();
                String sex = p.getOrDefault("sex", "");
                if (nick.isEmpty() || !(sex.equals("男") || sex.equals("女"))) {
                    return result(o, 2, "昵称或性别无效");
                }
                user.nickName = nick;
                user.sex = sex;
                return user.info();
            }
            case "analystapplytext": {
                JsonObject text = new JsonObject();
                text.add("content", data.get("agreement"));
                JsonArray list = new JsonArray();
                list.add(text);
                o.add("data", list);
                return o;
            }
            case "specialproductgroup": {
                JsonArray list = new JsonArray();
                for (JsonElement g : server.data.getAsJsonArray("productGroups")) {
                    JsonObject item = new JsonObject();
                    item.add("id", g.getAsJsonObject().get("id"));
                    item.add("pname", g.getAsJsonObject().get("name"));
                    list.add(item);
                }
                o.add("data", list);
                return o;
            }
            case "analystapply":
                return apply(p, o);
            default:
                return null;
        }
    }

    /** zzlx is "type$number|..." with types 1..n; special is a product group id. */
    private JsonObject apply(Map<String, String> p, JsonObject o) {
        LocalServer.User user = server.user(p.get("account"), p.getOrDefault("pwd", ""));
        if (user == null) {
            return result(o, 1, "账号或密码错误");
        }
        if (p.getOrDefault("realname", "").trim().isEmpty()) {
            return result(o, 2, "请填写真实姓名");
        }
        int types = 0;
        for (String item : p.getOrDefault("zzlx", "").split("\\|")) {
            String type = item.split("\\$")[0];
            if (type.matches("\\d+") && Integer.parseInt(type) >= 1
                    && Integer.parseInt(type) <= data.get("qualificationTypes").getAsInt()) {
                types++;
            } else if (!item.isEmpty()) {
                return result(o, 3, "资质类型无效");
            }
        }
        if (types == 0) {
            return result(o, 3, "请至少选择一项资质类型");
        }
        boolean group = false;
        for (JsonElement g : server.data.getAsJsonArray("productGroups")) {
            group |= g.getAsJsonObject().get("id").getAsString().equals(p.get("special"));
        }
        if (!group) {
            return result(o, 4, "擅长领域无效");
        }
        String state = applications.get(user.phone);
        if (PENDING.equals(state) || APPROVED.equals(state)) {
            return result(o, 5, "已经提交过申请");
        }
        applications.put(user.phone, PENDING);
        return result(o, 0, p.get("realname") + "的申请已提交,");
    }

    private JsonObject upload(Map<String, String> p, byte[] body, String contentType) {
        JsonObject o = new JsonObject();
        LocalServer.User user = server.user(p.get("uname"), p.getOrDefault("pwd", ""));
        byte[] image = part(body, contentType, "fsource");
        if (user == null) {
            return result(o, 1, "账号或密码错误");
        }
        if (image == null || image.length == 0) {
            return result(o, 2, "没有图片");
        }
        String path;
        synchronized (this) {
            path = "/upload/avatar/" + user.uid + "_" + (++uploads) + ".jpg";
        }
        files.put(path, image);
        user.avatar = server.baseUrl(8096) + path.substring(1);
        o.addProperty("code", 0);
        o.addProperty("data", user.avatar);
        return o;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] part(byte[] body, String contentType, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : text.indexOf("\r\n\r\n", at);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
        return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
    }

    private JsonObject update() {
        JsonObject update = data.getAsJsonObject("update");
        JsonObject item = new JsonObject();
        for (String key : new String[]{"version_code", "version_name", "update_type", "update_msg"}) {
            item.add(key, update.get(key));
        }
        JsonArray urls = new JsonArray();
        for (JsonElement port : update.getAsJsonArray("mirrors")) {
            urls.add(server.baseUrl(port.getAsInt()) + apkPath.substring(1));
        }
        item.add("update_url", urls);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /** The APK offered: a zip that names the version it stands for. */
    private static byte[] apk(JsonObject update) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((update.get("version_code").getAsString() + " " + update.get("version_name").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static JsonObject result(JsonObject o, int code, String msg) {
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
