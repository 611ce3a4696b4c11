package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The "Socket" server connection manager: listens at vbroker.se.iiop.host (default 127.0.0.1)
 * and vbroker.se.iiop.port (default any free port), and reads and dispatches the GIOP messages of
 * each connection on its own thread. Under an IIOP-limited licence each connection is counted.
 */
public class SocketSCM implements com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager {

    private final ORB _orb;
    private final com.mivotro.vbroker.ProtocolEngine.ServerEngine _engine;
    private final ServerSocket _server;
    private final String _host;
    private final ArrayList _sockets = new ArrayList();
    private final Thread _acceptor;

    /**
     * The key selects the properties: key "iiop" reads vbroker.se.iiop.host and
     * vbroker.se.iiop.port. Port 0 lets the system choose; the backlog is 50; a failed bind
     * becomes INITIALIZE.
     */
    public SocketSCM(ORB orb, com.mivotro.vbroker.ProtocolEngine.ServerEngine engine, String key) {
        _orb = orb;
        _engine = engine;
        _host = orb.getPropertyManager().getString("vbroker.se." + key + ".host", "127.0.0.1");
        int port = orb.getPropertyManager().getInt("vbroker.se." + key + ".port", 0);
        try {
            _server = new ServerSocket(port, 50, InetAddress.getByName(_host));
        } catch (IOException e) {
            throw new org.omg.CORBA.INITIALIZE("Cannot listen at " + _host + ":" + port + ": " + e);
        }
        _acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "SocketSCM " + _host + ":" + port());
        _acceptor.setDaemon(true);
        _acceptor.start();
    }

    public String host() {
        return _host;
    }

    public int port() {
        return _server.getLocalPort();
    }

    private void accept() {
        // Ends when accept fails, which closing _server in shutdown brings about.
        while (!_server.isClosed()) {
            final Socket s;
            try {
                s = _server.accept();
            } catch (IOException e) {
                return;
            }
            // A refused socket is closed at once and was not counted, so no decrement is owed for
            // it.
            if (ORB.isIiopLimited && !_orb.incrConnectionCount()) {
                try {
                    s.close();
                } catch (IOException e) {
                }
                continue;
            }
            // Registered before its thread starts, so shutdown can reach it.
            synchronized (_sockets) {
                _sockets.add(s);
            }
            Thread t = new Thread(new Runnable() {
                public void run() {
                    serve(s);
                }
            }, "SocketSCM connection " + s.getRemoteSocketAddress());
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket s) {
        // Each connection thread gets server state of its own.
        ServerThreadInfo tls = ServerThreadInfo.attach(_orb);
        try {
            GiopProtocolAdapter adapter = new GiopProtocolAdapter(_orb, new ConnectionPool.SocketConnection(s), _engine);
            while (!s.isClosed()) {
                adapter.dispatchMessage(adapter.readMessage(tls), tls);
            }
        } catch (org.omg.CORBA.SystemException e) {
            // the client closed the connection or sent no GIOP
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
            synchronized (_sockets) {
                _sockets.remove(s);
            }
            // Balances the increment in accept for each socket that was served.
            if (ORB.isIiopLimited) _orb.decrConnectionCount();
        }
    }

    /**
     * The port is free once this returns (the listener is closed when its accepting thread ends);
     * each client is told with a GIOP CloseConnection, so it may send its requests again.
     */
    public void shutdown() {
        try {
            _server.close();
            _acceptor.join(5000);
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }
        // Copied under the lock because serve removes sockets while this loop runs.
        Object[] all;
        synchronized (_sockets) {
            all = _sockets.toArray();
        }
        // Built once and sent to every open socket; write and close errors are ignored per socket.
        byte[] close = new com.mivotro.vbroker.GIOP.CloseConnectionMessage(_orb, false, (short) 0x0100).toBytes();
        for (int i = 0; i < all.length; i++) {
            try {
                ((Socket) all[i]).getOutputStream().write(close);
                ((Socket) all[i]).close();
            } catch (IOException e) {
            }
        }
    }
}
