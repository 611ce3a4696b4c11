/*
 * Copies the disable flag, transport, required identity type, identity-assertion support and
 * access manager into a new ServerQoPConfig, keeping the manager by reference.
 */
package com.borland.security.csiv2;

public class ServerQoPConfigDefaultFactory {

    public ServerQoPConfig createConfig(boolean disable, short transport, short requiredIdentityType,
                                        boolean supportIdentityAssertion, Object realms, AccessPolicyManager manager) {
        ServerQoPConfig c = new ServerQoPConfig();
        c.disable = disable;
        c.transport = transport;
        c.requiredIdentityType = requiredIdentityType;
        c.supportIdentityAssertion = supportIdentityAssertion;
        c.access_manager = manager;
        return c;
    }
}
