/*
 * Part of the server stand-in (see LocalServer): the part of the quote socket (port 9403) that the product
 * detail screen needs, type-2 snapshots only. A request line {"cmdCode":"7004","mapID":[i1,i2,...]} (or the
 * bare id list) replaces the connection's subscription; an empty line ends it. While subscribed, a frame
 * [2][count i32 LE] with one 118-byte snapshot per known id is sent at once and then every 3 s: time i32 s,
 * id i16, latest, bid, high, low, open, previous close, volume, amount, then 5 bid prices, 5 bid volumes,
 * 5 ask prices, 5 ask volumes (LE floats). Latest is the ask; the bid is the product's spread (diff) below;
 * the book's levels are one price step apart, each holding the lots dealt in one of the last ten minutes.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class SnapshotSocket {

    static final int PORT = 9403;
    static final long REPEAT_MS = 3000;

    private final LocalServer server;
    private final BarHistory history;
    private volatile List<Integer> subscribed = new ArrayList<>();

    SnapshotSocket(LocalServer server) {
        this.server = server;
        this.history = new BarHistory(server.prices);
    }

    static void start(LocalServer server) throws IOException {
        ServerSocket listening = new ServerSocket();
        listening.setReuseAddress(true);
        listening.bind(new InetSocketAddress(server.host, PORT));
        LocalServer.daemon(() -> {
            while (true) {
                Socket socket = listening.accept();
                LocalServer.daemon(() -> new SnapshotSocket(server).serve(socket));
            }
        });
    }

    void serve(Socket socket) throws IOException {
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            OutputStream out = s.getOutputStream();
            LocalServer.daemon(() -> {
                while (!s.isClosed()) {
                    try {
                        Thread.sleep(REPEAT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    send(out, subscribed);
                }
            });
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.equals("\r")) {
                    continue;
                }
                List<Integer> ids = new ArrayList<>();
                for (String id : line.replaceAll(".*\\[|].*", "").split(",")) {
                    if (!id.trim().isEmpty() && server.prices.has(Integer.parseInt(id.trim()))) {
                        ids.add(Integer.parseInt(id.trim()));
                    }
                }
                subscribed = ids;
                send(out, ids);
            }
        }
    }

    private void send(OutputStream out, List<Integer> ids) {
        if (ids.isEmpty()) {
            return;
        }
        ByteBuffer b = ByteBuffer.allocate(5 + 118 * ids.size()).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 2).putInt(ids.size());
        for (int index : ids) {
            snapshot(b, index);
        }
        synchronized (out) {
            try {
                out.write(b.array());
                out.flush();
            } catch (IOException ignored) {
                // the peer went away; the reading loop ends
            }
        }
    }

    private void snapshot(ByteBuffer b, int index) {
        JsonObject product = null;
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("index").getAsInt() == index) {
                product = e.getAsJsonObject();
            }
        }
        float diff = product.get("diff").getAsFloat(), step = product.get("step").getAsFloat();
        long now = BarHistory.now();
        long today = BarHistory.dayStart(now);
        float latest = server.prices.latest(index);
        PriceWalk.Bar day = server.prices.bar(index, today, (int) (now - today + 1));
        float amount = 0, volume = 0;
        for (PriceWalk.Bar bar : history.spans(index, today, now + 1, 1)) {
            amount += (bar.volume - volume) * bar.close;
            volume = bar.volume;
        }
        b.putInt((int) (System.currentTimeMillis() / 1000)).putShort((short) index)
                .putFloat(latest).putFloat(latest - diff).putFloat(day.high).putFloat(day.low)
                .putFloat(day.open).putFloat(server.prices.close(index, today - 1)).putFloat(day.volume).putFloat(amount);
        for (int k = 0; k < 5; k++) {
            b.putFloat(latest - diff - k * step);
        }
        for (int k = 0; k < 5; k++) {
            b.putFloat(server.prices.volume(index, now - 1 - k));
        }
        for (int k = 0; k < 5; k++) {
            b.putFloat(latest + k * step);
        }
        for (int k = 0; k < 5; k++) {
            b.putFloat(server.prices.volume(index, now - 6 - k));
        }
    }
}
