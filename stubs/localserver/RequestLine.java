/*
 * Part of the server stand-in (see LocalServer): the front of each HTTP port. The JDK's HTTP server answers
 * 400 to a request target with characters a URI may not hold, which the app sends as they are (the "|"
 * of the analyst application's zzlx) and its servers accept. This relay escapes them in each request line
 * and passes requests and answers on unchanged otherwise.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class RequestLine {

    private static final String UNSAFE = "|^`{}\\\"<>";

    /** Listens on the stand-in's port and relays each connection to its HTTP server on port inner. */
    static void relay(LocalServer stand, int port, int inner) throws IOException {
        stand.accept(port, client -> {
            Socket server = new Socket(stand.host, inner);
            LocalServer.daemon(() -> {
                try (Socket s = server) {
                    s.getInputStream().transferTo(client.getOutputStream());
                } finally {
                    client.close();
                }
            });
            try {
                requests(client.getInputStream(), server.getOutputStream());
            } finally {
                server.shutdownOutput();
            }
        });
    }

    /** Each request: its head with the request line escaped, then Content-Length bytes of body. */
    private static void requests(InputStream in, OutputStream out) throws IOException {
        while (true) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c;
            int last = 0;
            while (last != 0x0D0A0D0A && (c = in.read()) != -1) {
                head.write(c);
                last = last << 8 | c;
            }
            if (last != 0x0D0A0D0A) {
                return;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            int eol = text.indexOf("\r\n");
            StringBuilder line = new StringBuilder();
            for (char ch : text.substring(0, eol).toCharArray()) {
                line.append(UNSAFE.indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            out.write((line + text.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
            long length = 0;
            for (String header : text.split("\r\n")) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(header.substring(15).trim());
                }
            }
            byte[] buffer = new byte[8192];
            while (length > 0 && (c = in.read(buffer, 0, (int) Math.min(buffer.length, length))) != -1) {
                out.write(buffer, 0, c);
                length -= c;
            }
            out.flush();
        }
    }
}
