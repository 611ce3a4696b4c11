package com.borland.security.csiv2;

/**
 * What a client asks of its targets: transport (1 secure, 2 any) and whether it must trust them.
 */
public class ClientQoPConfig implements java.io.Serializable {

    /**
     * Stored as a plain short; values other than 1 or 2 are kept as given.
     */
    public short transport;
    public boolean trustInTarget;
}
