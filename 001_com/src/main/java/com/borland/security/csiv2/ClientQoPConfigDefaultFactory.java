/*
 * Builds a ClientQoPConfig that holds exactly the two given values; the transport value is not
 * checked.
 */
package com.borland.security.csiv2;

public class ClientQoPConfigDefaultFactory {

    public ClientQoPConfig create(short transport, boolean trustInTarget) {
        ClientQoPConfig c = new ClientQoPConfig();
        c.transport = transport;
        c.trustInTarget = trustInTarget;
        return c;
    }
}
