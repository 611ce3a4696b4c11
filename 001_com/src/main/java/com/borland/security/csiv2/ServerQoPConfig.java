package com.borland.security.csiv2;

/**
 * What a server requires of its clients.
 */
public class ServerQoPConfig implements java.io.Serializable {

    public boolean disable;
    public short transport;
    public short requiredIdentityType;
    public boolean supportIdentityAssertion;
    /**
     * The default factory has no parameter for this field, so it stays false there.
     */
    public boolean trustInClient;
    public AccessPolicyManager access_manager;
}
