/*
 * Part of the server stand-in (see LocalServer): the real-time notice feed the market session loads,
 * admin/queryrealtime.ashx?id=n, from the notices of trading.json. UTF-8 XML <xml><item>...</item></xml>;
 * id 0 gives every notice, newest first, another id that notice alone.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Notices implements Http.Routes {

    private final LocalServer server;

    Notices(LocalServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, Map<String, String> p, byte[] body, String contentType) {
        if (!path.endsWith("/admin/queryrealtime.ashx")) {
            return null;
        }
        String id = p.getOrDefault("id", "0");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : server.trades.rules.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (id.equals("0") || id.equals(n.get("id").getAsString())) {
                notices.add(0, n);
            }
        }
        StringBuilder xml = new StringBuilder("<xml>");
        for (JsonObject n : notices) {
            xml.append("<item>");
            for (String key : new String[]{"id", "createTime", "synopsis", "content", "significance"}) {
                String text = n.get(key).getAsString().replace("&", "&amp;").replace("<", "&lt;");
                xml.append('<').append(key).append('>').append(text).append("</").append(key).append('>');
            }
            xml.append("</item>");
        }
        return xml.append("</xml>").toString().getBytes(StandardCharsets.UTF_8);
    }
}
