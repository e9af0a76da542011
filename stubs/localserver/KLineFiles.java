/*
 * Part of the server stand-in (see LocalServer): the K-line files, GET /db/<TYPE>/<mpcode>.db on the HTTP
 * ports. Each is a SQLite file made at the request from the bar history before today: DG the day bars of
 * the walk's days, M1G yesterday's 1-minute bars, M5G the 5-minute bars of the last five days. One table,
 * kline_<mpcode>, with time (epoch s), datetime (yyyy-MM-dd HH:mm:ss here), openprice, closeprice,
 * highestprice, lowestprice and volume (DG: the day's; M1G/M5G: summed from the day's start).
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class KLineFiles implements Http.Routes {

    private static final Pattern FILE = Pattern.compile(".*/db/(dg|m1g|m5g)/([^/]+)\\.db");

    private final LocalServer server;
    private final BarHistory history;

    KLineFiles(LocalServer server) {
        this.server = server;
        this.history = new BarHistory(server.prices);
    }

    @Override
    public Object answer(String path, Map<String, String> params, byte[] body, String contentType) {
        Matcher m = FILE.matcher(path);
        JsonObject product = m.matches() ? product(m.group(2)) : null;
        if (product == null) {
            return null;
        }
        int index = product.get("index").getAsInt();
        long today = BarHistory.dayStart(BarHistory.now());
        List<PriceWalk.Bar> bars;
        switch (m.group(1)) {
            case "dg":
                bars = history.lastDays(index, PriceWalk.HISTORY_DAYS);
                bars = bars.subList(0, bars.size() - 1);
                break;
            case "m1g":
                bars = history.spans(index, BarHistory.dayStart(today - 1), today, 1);
                break;
            default:
                long from = today;
                for (int i = 0; i < 5; i++) {
                    from = BarHistory.dayStart(from - 1);
                }
                bars = history.spans(index, from, today, 5);
        }
        try {
            return file(product.get("mpcode").getAsString(), bars);
        } catch (IOException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject product(String code) {
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("mpcode").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static byte[] file(String code, List<PriceWalk.Bar> bars) throws IOException, SQLException {
        File file = File.createTempFile("kline", ".db");
        try {
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath())) {
                String table = "kline_" + code;
                try (Statement create = db.createStatement()) {
                    create.execute("CREATE TABLE " + table + " (time INTEGER, datetime TEXT, openprice REAL,"
                            + " closeprice REAL, highestprice REAL, lowestprice REAL, volume REAL)");
                }
                db.setAutoCommit(false);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try (PreparedStatement insert = db.prepareStatement("INSERT INTO " + table + " VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                    for (PriceWalk.Bar bar : bars) {
                        insert.setLong(1, bar.time);
                        insert.setString(2, format.format(new Date(bar.time * 1000)));
                        insert.setDouble(3, bar.open);
                        insert.setDouble(4, bar.close);
                        insert.setDouble(5, bar.high);
                        insert.setDouble(6, bar.low);
                        insert.setDouble(7, bar.volume);
                        insert.addBatch();
                    }
                    insert.executeBatch();
                }
                db.commit();
            }
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }
}
