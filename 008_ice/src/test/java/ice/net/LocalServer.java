/*
 * Helpers for the network tests. They start a JDK HttpServer on a free loopback port, build URLs
 * to it, send replies with a fixed length and read bodies as UTF-8. They also run a raw socket
 * server that sends a canned byte response, and open connections that each use their own settings.
 */
package ice.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test servers on 127.0.0.1. */
public final class LocalServer {

    private LocalServer() {
    }

    public static HttpServer http() throws IOException {
        // Port 0 lets the system choose a free port, which url later reads back from the server's
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        return server;
    }

    public static URL url(HttpServer server, String path) throws IOException {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    public static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // For HttpServer, a length of -1 means no response body, so an empty body must not write
        // anything to the stream.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            ex.getResponseBody().write(b);
        }
        ex.close();
    }

    public static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A server that answers every connection with the given bytes as they are, then closes it. */
    public static ServerSocket raw(String response) throws IOException {
        ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = ss.accept()) {
                        InputStream in = s.getInputStream();
                        ByteArrayOutputStream req = new ByteArrayOutputStream();
                        int c;
                        // The request is read one byte at a time until the blank line that ends
                        // the headers. Any request body is not read, and the canned response
                        // follows immediately.
                        while ((c = in.read()) != -1) {
                            req.write(c);
                            if (req.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                                break;
                            }
                        }
                        OutputStream out = s.getOutputStream();
                        out.write(response.getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                    }
                }
            } catch (IOException closed) {
            }
        });
        // As a daemon thread, the accept loop does not keep the JVM alive after the tests finish.
        t.setDaemon(true);
        t.start();
        return ss;
    }

    /** A connection with its own settings, so tests do not share global managers. */
    public static HttpURLConnection open(URL url, HttpURLConnectionSettings settings) {
        return new HttpURLConnection(url, settings);
    }
}
