/*
 * Part of the server stand-in (see LocalServer): the quote socket (port 9403), for both of the app's quote
 * clients. A request is a line of JSON {"cmdCode":"7004","mapID":[ids]} (or a bare id list); it replaces the
 * connection's subscription. Lines ending "\r" come from QuoteSource (request + "\r\n\r\n"; its blank "\r"
 * line is skipped, and it is sent one heartbeat byte 0x10 first); an empty line without "\r" is
 * PriceConnector's stop. Replies are little-endian frames [type u8][count i32][records], each written at
 * once: a type-2 snapshot (with the 5-level book) of the requested ids, then every second or two a type-4
 * tick and a type-3 book. Never more records than ids requested; nothing after a stop. Prices come from
 * PriceWalk: the latest price is the ask, the bid is the product's diff below it; days are this machine's
 * calendar days, as in BarHistory. A test may hold the frames back, as a stalled network does
 * (StandIn.holdQuotes): they then go out all at once with the first frame after it lets go.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class QuoteSocket {

    static final int PORT = 9403;
    static final int LEVELS = 5;

    private final LocalServer server;
    private final Map<Integer, JsonObject> products = new HashMap<>();
    private final BarHistory history;
    private final Random random = new Random(11);
    /** Frames are kept back while a test holds them. */
    static volatile boolean held;

    QuoteSocket(LocalServer server) {
        this.server = server;
        history = new BarHistory(server.prices);
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("index").getAsInt(), e.getAsJsonObject());
        }
    }

    void listen() throws IOException {
        server.accept(PORT, socket -> {
            Connection c = new Connection(socket);
            LocalServer.daemon(c::tick);
            c.read();
        });
    }

    /** One client: its latest subscription, and the frames it is owed. */
    private class Connection {
        final Socket socket;
        final OutputStream out;
        List<Integer> ids = new ArrayList<>();
        boolean greeted;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            out = new BufferedOutputStream(socket.getOutputStream(), 1 << 16);
        }

        void read() throws IOException {
            try (Socket s = socket) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    if (b != '\n') {
                        line.write(b);
                        continue;
                    }
                    String text = line.toString(StandardCharsets.UTF_8);
                    line.reset();
                    if (text.endsWith("\r")) {
                        text = text.substring(0, text.length() - 1);
                        if (!text.isEmpty()) {
                            subscribe(ids(text), true);
                        }
                    } else if (text.isEmpty()) {
                        subscribe(new ArrayList<>(), false);
                    } else {
                        subscribe(ids(text), false);
                    }
                }
            }
        }

        synchronized void subscribe(List<Integer> requested, boolean quoteSource) throws IOException {
            if (quoteSource && !greeted) {
                greeted = true;
                out.write(0x10);
                out.flush();
            }
            // 重复的只算一次, 不认识的不回
            Set<Integer> known = new LinkedHashSet<>();
            for (int id : requested) {
                if (products.containsKey(id)) {
                    known.add(id);
                }
            }
            ids = new ArrayList<>(known);
            send(2);
        }

        void tick() throws IOException {
            while (!socket.isClosed()) {
                try {
                    Thread.sleep(1000 + random.nextInt(1000));
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (this) {
                    send(4);
                    send(3);
                }
            }
        }

        /** One frame of this type with a record per subscribed id; none when nothing is subscribed. */
        private void send(int type) throws IOException {
            if (ids.isEmpty()) {
                return;
            }
            int size = type == 2 ? 118 : type == 3 ? 82 : 22;
            ByteBuffer frame = ByteBuffer.allocate(5 + size * ids.size()).order(ByteOrder.LITTLE_ENDIAN);
            frame.put((byte) type).putInt(ids.size());
            int now = (int) (System.currentTimeMillis() / 1000);
            for (int id : ids) {
                record(frame, type, id, now);
            }
            out.write(frame.array());
            if (!held) {
                out.flush();
            }
        }
    }

    private void record(ByteBuffer f, int type, int id, int now) {
        JsonObject p = products.get(id);
        float diff = p.get("diff").getAsFloat();
        float step = p.get("step").getAsFloat();
        PriceWalk prices = server.prices;
        float latest = prices.latest(id);
        long minute = BarHistory.now();
        if (type == 3) {
            f.putShort((short) id);
        } else {
            // 本机日历的当天: 开高低和量, 成交额为各分钟量乘其收盘价; 昨收为前一天最后一分钟的收盘
            long today = BarHistory.dayStart(minute);
            PriceWalk.Bar day = prices.bar(id, today, (int) (minute - today + 1));
            float amount = 0, volume = 0;
            for (PriceWalk.Bar bar : history.spans(id, today, minute + 1, 1)) {
                amount += (bar.volume - volume) * bar.close;
                volume = bar.volume;
            }
            f.putInt(now).putShort((short) id).putFloat(latest).putFloat(latest - diff);
            if (type == 2) {
                f.putFloat(day.high).putFloat(day.low).putFloat(day.open).putFloat(prices.close(id, today - 1));
            }
            f.putFloat(day.volume).putFloat(amount);
            if (type == 4) {
                return;
            }
        }
        // 五档: 最新价为卖一, 买一低一个点差, 每档差一个最小变动; 各档的量为最近十分钟各一分钟的成交量
        for (int i = 0; i < LEVELS; i++) {
            f.putFloat(latest - diff - i * step);
        }
        for (int i = 0; i < LEVELS; i++) {
            f.putFloat(prices.volume(id, minute - 1 - i));
        }
        for (int i = 0; i < LEVELS; i++) {
            f.putFloat(latest + i * step);
        }
        for (int i = 0; i < LEVELS; i++) {
            f.putFloat(prices.volume(id, minute - 1 - LEVELS - i));
        }
    }

    /** The ids of a request: the mapID list of the JSON, or the numbers of a bare list. */
    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        String list = text;
        if (text.trim().startsWith("{")) {
            list = JsonParser.parseString(text).getAsJsonObject().get("mapID").toString();
        }
        for (String part : list.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                ids.add(Integer.parseInt(part));
            }
        }
        return ids;
    }
}
