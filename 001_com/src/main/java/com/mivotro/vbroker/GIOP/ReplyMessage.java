/*
 * A GIOP Reply, either received with a reader positioned at the body, or to be sent with its body
 * written after the header from messageWriter. The header layout depends on the version: before
 * 1.2 the service contexts come first, while from 1.2 they follow id and status and the body
 * starts on an 8-byte boundary.
 */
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
        // A reply to send has no reader, so messageReader returns null for it.
        this(orb, byteOrder, version, requestId, status, scs, null);
    }

    public int requestId() {
        return _requestId;
    }

    /** GIOP 1.0/1.1: contexts, id, status; 1.2: id, status, contexts, body at 8 */
    protected void writeHeader(OutputStream out) {
        if (_version < 0x0102) {
            writeContexts(out, _serviceContexts);
            out.write_ulong(_requestId);
            out.write_ulong(_replyStatus);
        } else {
            out.write_ulong(_requestId);
            out.write_ulong(_replyStatus);
            writeContexts(out, _serviceContexts);
            alignBody(out);
        }
    }

    /** a Reply read from a connection; the reader is at the body */
    static ReplyMessage read(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version,
                             com.mivotro.vbroker.orb.CDRInputStream in) {
        // Before 1.2 no alignment step is needed, since the body follows the status directly.
        if (version < 0x0102) {
            ServiceContext[] scs = readContexts(in);
            int id = in.read_ulong();
            return new ReplyMessage(orb, byteOrder, version, id, in.read_ulong(), scs, in);
        }
        int id = in.read_ulong();
        int status = in.read_ulong();
        ReplyMessage reply = new ReplyMessage(orb, byteOrder, version, id, status, readContexts(in), in);
        // Skips the padding to the 8-byte body boundary after the contexts; the reply already
        // holds this same stream, so it sees the new position.
        alignBody(in);
        return reply;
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
        // Destroying only calls release, which is empty in Message.
        release();
    }
}
