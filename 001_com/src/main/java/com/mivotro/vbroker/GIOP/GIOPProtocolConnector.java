package com.mivotro.vbroker.GIOP;

/**
 * A connector that talks GIOP over a connection.
 */
public interface GIOPProtocolConnector extends com.mivotro.vbroker.ProtocolEngine.ProtocolConnector {

    /**
     * The protocol connection this connector talks over.
     */
    com.mivotro.vbroker.ProtocolEngine.ProtocolConnection getConnection();
}
