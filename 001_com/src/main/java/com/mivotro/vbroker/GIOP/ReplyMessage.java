package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * A GIOP Reply.
 */
public class ReplyMessage extends Message implements com.mivotro.vbroker.ProtocolEngine.ReplyMessage,
    com.mivotro.vbroker.orb.Destroyable {

    protected int _replyStatus;
    protected ServiceContext[] _serviceContexts = new ServiceContext[0];
    protected org.omg.CORBA.portable.InputStream _reader;

    protected int _requestId;
    protected OutputStream _writer;

    /** a reply read from a connection */
    public ReplyMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId,
                        int status, ServiceContext[] scs, org.omg.CORBA.portable.InputStream reader) {
        super(orb, byteOrder, version);
        _requestId = requestId;
        _replyStatus = status;
        _serviceContexts = scs;
        _reader = reader;
    }

    /** a reply to send */
    public ReplyMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId,
                        ServiceContext[] scs, int status) {
        this(orb, byteOrder, version, requestId, status, scs, null);
    }

    public int requestId() {
        return _requestId;
    }

    public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {
        if (_writer == null) {
            _writer = new OutputStream(_orb, _version);
            _writer.byteOrder(_byteOrder);
        }
        return _writer;
    }

    public int messageType() {
        return 1;
    }

    public int getReplyStatus() {
        return _replyStatus;
    }

    public ServiceContext[] getServiceContexts() {
        return _serviceContexts;
    }

    public org.omg.CORBA.portable.InputStream messageReader() {
        return _reader;
    }

    public void destroy() {
        release();
    }
}
