package ice.net.proxy;

import ice.net.Authentication;
import ice.net.Indirect;

/**
 * A proxy server for one protocol, with the credentials it asked for.
 */
public class Proxy extends Indirect {

    private final String protocol;
    private final boolean tunneling;
    /**
     * Null until credentials are set for this proxy.
     */
    private Authentication authentication;

    public Proxy(String protocol, String host, int port) {
        // Without a CONNECT tunnel.
        this(protocol, host, port, false);
    }

    /**
     * @param tunneling whether requests go through a CONNECT tunnel
     */
    public Proxy(String protocol, String host, int port, boolean tunneling) {
        super(host, port);
        this.protocol = protocol;
        this.tunneling = tunneling;
    }

    public String getProtocol() {
        return protocol;
    }

    public boolean isTunneling() {
        return tunneling;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }
}
