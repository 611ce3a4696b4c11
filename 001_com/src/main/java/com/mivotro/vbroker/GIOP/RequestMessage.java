/*
 * A GIOP Request with request id, operation, response flags, service contexts, target and, before
 * GIOP 1.2, a requesting principal. A request to send gets its header from writeHeader on the
 * first messageWriter call; a received one comes from read, which leaves the reader at the body.
 */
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
    /**
     * Set only by the object-key constructor and written only before 1.2; elsewhere it is null,
     * which writeOctets sends as an empty sequence.
     */
    protected byte[] _principal;
    protected org.omg.CORBA.portable.InputStream _reader;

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
        // Response expected becomes flags 3 and none becomes 0.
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
        // Only bit 0 is tested, so flags 1 and 3 both count as response expected.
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

    /** GIOP 1.0/1.1: contexts, id, response expected, (1.1: 3 reserved), key, operation, principal; 1.2: id, flags, 3 reserved, target, operation, contexts, body at 8 */
    protected void writeHeader(OutputStream out) {
        if (_version < 0x0102) {
            writeContexts(out, _serviceContexts);
            out.write_ulong(_requestId);
            out.write_boolean(responseExpected());
            // GIOP 1.1 has three reserved octets after the response flag, while 1.0 has none, so
            // there the key follows directly.
            if (_version == 0x0101) out.write_octet_array(new byte[3], 0, 3);
            // The older headers only carry a key, so a profile or IOR target is reduced to its
            // key.
            writeOctets(out, TargetAddressUtil.extractObjectKey(_orb, _target));
            out.write_string(_operation);
            writeOctets(out, _principal);
        } else {
            out.write_ulong(_requestId);
            out.write_octet(_responseFlags);
            // The three reserved octets are part of the 1.2 header layout; without them a peer
            // would read the target from the wrong offset.
            out.write_octet_array(new byte[3], 0, 3);
            writeTarget(out, _target);
            out.write_string(_operation);
            writeContexts(out, _serviceContexts);
            // The writer includes the 12-byte GIOP header, so this padding puts the body at a
            // multiple of 8 from the message start.
            alignBody(out);
        }
    }

    /** a Request read from a connection; the reader is at the body */
    static RequestMessage read(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version,
                               com.mivotro.vbroker.orb.CDRInputStream in) {
        RequestMessage msg;
        if (version < 0x0102) {
            ServiceContext[] scs = readContexts(in);
            int id = in.read_ulong();
            // Before 1.2 only a boolean is on the wire; the constructor turns it back into flags 3
            // or 0.
            boolean response = in.read_boolean();
            // Discards the 1.1 reserved octets so the key is read from the right position.
            if (version == 0x0101) in.read_octet_array(new byte[3], 0, 3);
            byte[] key = readOctets(in);
            // Java evaluates arguments left to right, so the operation is read before the
            // principal, matching the write order.
            msg = new RequestMessage(orb, byteOrder, version, id, in.read_string(), response, scs, key, readOctets(in));
        } else {
            int id = in.read_ulong();
            byte flags = in.read_octet();
            in.read_octet_array(new byte[3], 0, 3);
            TargetAddress target = readTarget(in);
            String op = in.read_string();
            msg = new RequestMessage(orb, byteOrder, version, id, op, flags, readContexts(in), target);
            // Alignment comes after the contexts, so the reader ends at the body start.
            alignBody(in);
        }
        msg._reader = in;
        return msg;
    }

    public org.omg.CORBA.portable.InputStream messageReader() {
        return _reader;
    }
}
