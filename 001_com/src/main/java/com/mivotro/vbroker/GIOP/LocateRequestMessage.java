package com.mivotro.vbroker.GIOP;

/**
 * A GIOP LocateRequest.
 */
public class LocateRequestMessage extends RequestMessage {

    public LocateRequestMessage(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version, int requestId,
                                TargetAddress target) {
        super(orb, byteOrder, version, requestId, null, (byte) 3, new com.mivotro.vbroker.IOP.ServiceContext[0], target);
    }

    public int messageType() {
        return 3;
    }
}
