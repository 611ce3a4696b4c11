package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * A GIOP Request.
 */
public class RequestMessage extends Message implements com.mivotro.vbroker.ProtocolEngine.RequestMessage {

    protected final int _requestId;
    protected String _operation;
    protected byte _responseFlags;
    protected ServiceContext[] _serviceContexts;
    protected TargetAddress _target;
    protected byte[] _principal;
    protected OutputStream _writer;

    public RequestMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId,
                          String operation, byte responseFlags, ServiceContext[] serviceContexts, TargetAddress target) {
        super(orb, byteOrder, version);
        _requestId = requestId;
        _operation = operation;
        _responseFlags = responseFlags;
        _serviceContexts = serviceContexts;
        _target = target;
    }

    public RequestMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId,
                          String operation, boolean responseExpected, ServiceContext[] serviceContexts,
                          byte[] objectKey, byte[] principal) {
        this(orb, byteOrder, version, requestId, operation, (byte) (responseExpected ? 3 : 0), serviceContexts,
             new TargetAddress());
        _target.object_key(objectKey);
        _principal = principal;
    }

    public int messageType() {
        return 0;
    }

    public int requestId() {
        return _requestId;
    }

    public int request_id() {
        return _requestId;
    }

    public String operation() {
        return _operation;
    }

    public byte responseFlags() {
        return _responseFlags;
    }

    public boolean responseExpected() {
        return (_responseFlags & 1) != 0;
    }

    public ServiceContext[] serviceContexts() {
        return _serviceContexts;
    }

    public void setServiceContexts(ServiceContext[] scs) {
        _serviceContexts = scs;
    }

    public TargetAddress target() {
        return _target;
    }

    public byte[] requestingPrincipal() {
        return _principal;
    }

    public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {
        if (_writer == null) {
            _writer = new OutputStream(_orb, _version);
            _writer.byteOrder(_byteOrder);
        }
        return _writer;
    }
}
