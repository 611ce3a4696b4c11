// Stands in for com.ibm.ctg.client.JavaGateway of the CICS Transaction Gateway client (not served
// by any registry). It opens a real TCP connection to the gateway address, so a missing gateway
// fails as it would with the real client, but it speaks no gateway protocol: every flow() fails.
package com.ibm.ctg.client;

import java.io.IOException;
import java.net.Socket;

public class JavaGateway {
    private final Socket socket;

    public JavaGateway(String url, int port) throws IOException {
        socket = new Socket(url, port);
    }

    /**
     * This always throws, unlike the real client, which sends the request to the gateway.
     */
    public int flow(Object request) throws IOException {
        throw new IOException("CICS Transaction Gateway protocol not available in this stand-in");
    }

    public void close() throws IOException {
        socket.close();
    }
}
