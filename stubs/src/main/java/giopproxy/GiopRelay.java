// Stand-in for the GIOP proxy ("gatekeeper") that firewall traversal connects through: a plain
// TCP relay that hands every byte of a GIOP connection on to one server, both ways, on this machine.
package giopproxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class GiopRelay implements Runnable {

    private final ServerSocket _listener;
    private final String _host;
    private final int _port;
    /** connections accepted and bytes relayed, both directions */
    public final AtomicInteger connections = new AtomicInteger();
    public final AtomicLong bytes = new AtomicLong();

    /** listens on 127.0.0.1:listenPort (0 = any free port) and relays to host:port */
    public GiopRelay(int listenPort, String host, int port) throws IOException {
        _listener = new ServerSocket(listenPort, 50, InetAddress.getByName("127.0.0.1"));
        _host = host;
        _port = port;
    }

    public int port() {
        return _listener.getLocalPort();
    }

    public GiopRelay start() {
        Thread t = new Thread(this, "GiopRelay");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        _listener.close();
    }

    public void run() {
        while (!_listener.isClosed()) {
            try {
                Socket client = _listener.accept();
                Socket server = new Socket(_host, _port);
                System.out.println("GIOP relay: connection " + connections.incrementAndGet());
                pipe(client, server);
                pipe(server, client);
            } catch (IOException e) {
                // listener closed or server unreachable: drop this connection
            }
        }
    }

    private void pipe(final Socket from, final Socket to) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.addAndGet(n);
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
            } finally {
                try { from.close(); to.close(); } catch (IOException e) { }
            }
        }, "GiopRelay-pipe");
        t.setDaemon(true);
        t.start();
    }

    /** GiopRelay listenPort serverHost serverPort */
    public static void main(String[] args) throws IOException {
        GiopRelay r = new GiopRelay(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]));
        System.out.println("GIOP relay on 127.0.0.1:" + r.port() + " -> " + args[1] + ":" + args[2]
                           + ", gatekeeper corbaloc::127.0.0.1:" + r.port() + "/GIOPProxy");
        r.run();
    }
}
