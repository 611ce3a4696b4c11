package com.mivotro.vbroker.orb;

/**
 * A locator profile by object name (repository id, name) or by POA name.
 */
public class LocatorProfile extends LocatorProfileBodyValue {

    /**
     * A profile by object name: byPOA stays false, and the null poa_name is written as length 0.
     */
    public LocatorProfile(String host, String objectName) {
        this.host = host;
        this.name = objectName;
    }

    /**
     * By POA: name stays null and is written as an empty string.
     */
    public LocatorProfile(String repositoryId, byte[] poaName, String host) {
        this.repository_id = repositoryId;
        this.poa_name = poaName;
        this.host = host;
        this.byPOA = true;
    }
}
