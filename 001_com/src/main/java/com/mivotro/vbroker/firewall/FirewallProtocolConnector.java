/*
 * Builds a GIOP protocol connector for the profile at the given index of an IOR, passing the ORB,
 * connection manager, proxy bid, IOR and timeout straight to the GIOP base constructor.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;

/**
 * A GIOP connector whose connection goes through the gatekeeper.
 */
public class FirewallProtocolConnector extends com.mivotro.vbroker.GIOP.ProtocolConnector {

    public FirewallProtocolConnector(com.mivotro.vbroker.orb.ORB orb, ClientConnectionManager manager, ProxyBid bid,
                                     IORValue ior, int index, long timeout) {
        // The profile at index is cast to a GIOP profile body, so that profile must be of that
        // type.
        super(orb, manager, bid, ior, (com.mivotro.vbroker.GIOP.ProfileBodyValue) ior.profiles[index], index, timeout);
    }
}
