package com.mivotro.vbroker.GIOP;

/**
 * A GIOP LocateReply.
 */
public class LocateReplyMessage extends ReplyMessage {

    public int _locate_status;

    public LocateReplyMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId,
                              int status) {
        super(orb, byteOrder, version, requestId, new com.mivotro.vbroker.IOP.ServiceContext[0], status);
        _locate_status = status;
    }

    public int messageType() {
        return 4;
    }
}
