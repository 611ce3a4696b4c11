package ice.net;

import ice.util.Defs;
import ice.util.Settings;

import java.io.Serializable;

/**
 * ConnectionManagerSettings maintains settings for ConnectionManager. The defaults come from
 * the system properties ice.net.persistentConnections (true), ice.net.readBufferSize (4096
 * bytes), ice.net.soTimeout (0 ms, no timeout), ice.net.nagle (true) and
 * ice.net.persistentConnectionTimeout (15 s).
 */
public class ConnectionManagerSettings implements Serializable, Settings {
    private boolean persistentConnections;
    private int readBufferSize;
    private int soTimeout;
    private boolean nagle;
    private int persistentConnectionTimeout;

    public ConnectionManagerSettings() {
        // Values are read once, when the settings are built; later changes to the properties do
        // not affect this object.
        persistentConnections = Defs.sysPropertyBoolean("ice.net.persistentConnections", true);
        readBufferSize = Defs.sysPropertyInt("ice.net.readBufferSize", 4096);
        // 0 ms means reads never time out, as with Socket.setSoTimeout.
        soTimeout = Defs.sysPropertyInt("ice.net.soTimeout", 0);
        nagle = Defs.sysPropertyBoolean("ice.net.nagle", true);
        // In seconds, unlike soTimeout, which is in milliseconds.
        persistentConnectionTimeout = Defs.sysPropertyInt("ice.net.persistentConnectionTimeout", 15);
    }

    public boolean arePersistentConnectionsEnabled() {
        return persistentConnections;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public boolean isNagleEnabled() {
        return nagle;
    }

    /** @return seconds an idle persistent connection is kept */
    public int getPersistentConnectionTimeout() {
        return persistentConnectionTimeout;
    }
}
