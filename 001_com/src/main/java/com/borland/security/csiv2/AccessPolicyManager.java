package com.borland.security.csiv2;

/**
 * Decides which access policy applies to an object of a servant.
 */
public interface AccessPolicyManager {

    String domain();

    /**
     * Both byte arrays are passed as raw octets; this interface fixes no encoding for them.
     */
    ObjectAccessPolicy getAccessPolicy(org.omg.PortableServer.Servant servant, byte[] objectId, byte[] octets);
}
