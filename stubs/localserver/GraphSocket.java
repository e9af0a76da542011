/*
 * Part of the server stand-in (see LocalServer): the graph socket (port 9404). A request is one line
 * {"cmdCode":"7005","mapID":<index>,"count":<n>}; each is answered with two frames, today's 1-minute bars
 * (kind 0, volume summed from the day's start) and the recent day bars (kind 1). A frame is an 8-byte header
 * [5][kind][0][0][count i32 LE] and count 28-byte bars (time i32 s, open, close, high, low, volume, amount
 * as LE floats); it holds no more bars than the largest count the connection asked for, as the app skips
 * bigger frames. Every 5 s a frame [0x10, 0 x 7] keeps the connection alive. While a test holds the
 * socket, requests go unanswered, as from a server that has stopped answering.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

class GraphSocket {

    static final int PORT = 9404;
    static final long KEEP_ALIVE_MS = 5000;

    private final LocalServer server;
    private final BarHistory history;
    private int maxCount;
    /** Requests are dropped while a test holds them. */
    static volatile boolean held;

    GraphSocket(LocalServer server) {
        this.server = server;
        this.history = new BarHistory(server.prices);
    }

    static void start(LocalServer server) throws IOException {
        server.accept(PORT, socket -> new GraphSocket(server).serve(socket));
    }

    void serve(Socket socket) throws IOException {
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            OutputStream out = s.getOutputStream();
            LocalServer.daemon(() -> {
                while (!s.isClosed()) {
                    send(out, new byte[]{0x10, 0, 0, 0, 0, 0, 0, 0});
                    try {
                        Thread.sleep(KEEP_ALIVE_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || held) {
                    continue;
                }
                JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                int index = request.get("mapID").getAsInt();
                maxCount = Math.max(maxCount, request.get("count").getAsInt());
                List<PriceWalk.Bar> minutes = List.of(), days = List.of();
                if (server.prices.has(index)) {
                    long now = BarHistory.now();
                    minutes = history.spans(index, BarHistory.dayStart(now), now + 1, 1);
                    days = history.lastDays(index, maxCount);
                }
                send(out, frame(0, minutes));
                send(out, frame(1, days));
            }
        }
    }

    private byte[] frame(int kind, List<PriceWalk.Bar> bars) {
        List<PriceWalk.Bar> sent = bars.subList(Math.max(0, bars.size() - maxCount), bars.size());
        ByteBuffer b = ByteBuffer.allocate(8 + 28 * sent.size()).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 5).put((byte) kind).put((byte) 0).put((byte) 0).putInt(sent.size());
        float amount = 0, volume = 0;
        for (PriceWalk.Bar bar : sent) {
            // amount: minute bars sum each minute's volume at its close from the first bar on; a day bar
            // values its volume at its close
            amount = kind == 0 ? amount + (bar.volume - volume) * bar.close : bar.volume * bar.close;
            volume = bar.volume;
            b.putInt((int) bar.time).putFloat(bar.open).putFloat(bar.close).putFloat(bar.high)
                    .putFloat(bar.low).putFloat(bar.volume).putFloat(amount);
        }
        return b.array();
    }

    private static void send(OutputStream out, byte[] frame) {
        synchronized (out) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException ignored) {
                // the peer went away; the reading loop ends
            }
        }
    }
}
