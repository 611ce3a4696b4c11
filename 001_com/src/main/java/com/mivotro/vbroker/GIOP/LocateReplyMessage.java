/*
 * A GIOP LocateReply built as a ReplyMessage with no service contexts, whose locate status also
 * serves as the reply status. Its header is only the request id and status, and read leaves the
 * stream at whatever follows them.
 */
package com.mivotro.vbroker.GIOP;

/**
 * A GIOP LocateReply.
 */
public class LocateReplyMessage extends ReplyMessage {

    public int _locate_status;

    public LocateReplyMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId,
                              int status) {
        // The empty context array is never written, because the writeHeader here replaces the
        // Reply layout.
        super(orb, byteOrder, version, requestId, new com.mivotro.vbroker.IOP.ServiceContext[0], status);
        _locate_status = status;
    }

    public int messageType() {
        return 4;
    }

    protected void writeHeader(OutputStream out) {
        out.write_ulong(_requestId);
        out.write_ulong(_locate_status);
    }

    static LocateReplyMessage read(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version,
                                   com.mivotro.vbroker.orb.CDRInputStream in) {
        LocateReplyMessage reply = new LocateReplyMessage(orb, byteOrder, version, in.read_ulong(), in.read_ulong());
        reply._reader = in;
        return reply;
    }
}
