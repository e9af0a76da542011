/*
 * Part of the server stand-in (see LocalServer): the quote port (9403) only as far as the user tab needs it.
 * The app counts the network as up (App.netState) while its price connection is open, so this accepts
 * that connection and keeps it alive with empty frames ([type 2][count 0]); it sends no prices. The quote
 * server proper belongs to the market tab's part and replaces this one.
 */
package localserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

class QuoteLine {

    static final int PORT = 9403;
    private static final long KEEP_ALIVE_MS = 2000;

    private final LocalServer server;

    QuoteLine(LocalServer server) {
        this.server = server;
    }

    void listen() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(server.host, PORT));
        LocalServer.daemon(() -> {
            while (true) {
                Socket client = socket.accept();
                LocalServer.daemon(() -> keepAlive(client));
            }
        });
    }

    private void keepAlive(Socket client) throws IOException {
        try (Socket s = client) {
            OutputStream out = s.getOutputStream();
            while (true) {
                out.write(new byte[]{2, 0, 0, 0, 0});
                out.flush();
                try {
                    Thread.sleep(KEEP_ALIVE_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
