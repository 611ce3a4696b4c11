package com.mivotro.vbroker.orb;

/**
 * The stream a request is marshalled into, with the connector and message it goes out through.
 */
public class RequestOutputStream extends CDROutputStream {

    /**
     * Both are null until set; this class only holds them for whoever sends the stream.
     */
    private com.mivotro.vbroker.ProtocolEngine.ProtocolConnector _connector;
    private com.mivotro.vbroker.ProtocolEngine.RequestMessage _message;

    public RequestOutputStream(ORB orb) {
        super(orb);
    }

    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector() {
        return _connector;
    }

    public void connector(com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector) {
        _connector = connector;
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage message() {
        return _message;
    }

    public void message(com.mivotro.vbroker.ProtocolEngine.RequestMessage message) {
        _message = message;
    }
}
