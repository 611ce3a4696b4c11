/*
 * A GIOP LocateRequest with a null operation and response flags 3, carrying only a request id and
 * the target; no service contexts are written. The target goes out as a bare object key before
 * GIOP 1.2 and as a full TargetAddress from 1.2 on.
 */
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

    /** id, then the object key (GIOP 1.0/1.1) or target address (1.2) */
    protected void writeHeader(OutputStream out) {
        out.write_ulong(_requestId);
        // For 0x0100 and 0x0101 a profile or IOR target is reduced to its object key, since those
        // headers only have room for a key.
        if (_version < 0x0102) writeOctets(out, TargetAddressUtil.extractObjectKey(_orb, _target));
        else writeTarget(out, _target);
    }

    static LocateRequestMessage read(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version,
                                     com.mivotro.vbroker.orb.CDRInputStream in) {
        int id = in.read_ulong();
        TargetAddress target;
        // Before 1.2 the wire holds only a key, so the target read back has discriminator 0.
        if (version < 0x0102) {
            target = new TargetAddress();
            target.object_key(readOctets(in));
        } else {
            target = readTarget(in);
        }
        LocateRequestMessage msg = new LocateRequestMessage(orb, byteOrder, version, id, target);
        msg._reader = in;
        return msg;
    }
}
