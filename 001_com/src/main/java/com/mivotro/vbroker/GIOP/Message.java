/*
 * Base of the GIOP messages here: messageWriter lazily builds the stream, writing the 12-byte GIOP
 * header with a zero size and then the subclass header through writeHeader, and toBytes patches
 * the real size in afterwards. Subclasses read messages through their own static read methods,
 * using the shared helpers here for service contexts, octet sequences, targets and body alignment.
 * The version packs major into the high byte and minor into the low byte, e.g. 0x0102 for GIOP
 * 1.2.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;

/**
 * A GIOP message: header data and the stream of its body. A message to send keeps its GIOP
 * header and message header at the start of its writer, so the body is aligned as on the wire.
 */
public abstract class Message implements com.mivotro.vbroker.ProtocolEngine.Message {

    protected final com.mivotro.vbroker.orb.ORB _orb;
    protected boolean _byteOrder;
    public short _version;
    protected OutputStream _writer;

    protected Message(com.mivotro.vbroker.orb.ORB orb, boolean byteOrder, short version) {
        _orb = orb;
        _byteOrder = byteOrder;
        _version = version;
    }

    /** GIOP message type: 0 Request, 1 Reply, 2 CancelRequest, 3 LocateRequest, 4 LocateReply, 5 CloseConnection */
    public abstract int messageType();

    public boolean byteOrder() {
        return _byteOrder;
    }

    public short version() {
        return _version;
    }

    /**
     * Both sides are masked to unsigned 16 bits, so 0x0102 counts as at least 0x0100 even if the
     * high bit were set.
     */
    public boolean isAtLeastVersion(short v) {
        return (_version & 0xffff) >= (v & 0xffff);
    }

    public org.omg.CORBA.portable.InputStream messageReader() {
        // Messages without a body throw NO_IMPLEMENT; ReplyMessage and RequestMessage override
        // this.
        throw new org.omg.CORBA.NO_IMPLEMENT("no body to read");
    }

    public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {
        // The writer is built once; later calls return the same stream with the header already in
        // it, so body data is appended after the header.
        if (_writer == null) {
            _writer = new OutputStream(_orb, _version);
            _writer.byteOrder(_byteOrder);
            _writer.write_octet((byte) 'G');
            _writer.write_octet((byte) 'I');
            _writer.write_octet((byte) 'O');
            _writer.write_octet((byte) 'P');
            // Major then minor: 0x0102 gives the bytes 1 and 2.
            _writer.write_octet((byte) (_version >> 8));
            _writer.write_octet((byte) _version);
            // Flag 1 marks little-endian, matching the byteOrder(true) set on the writer above.
            _writer.write_octet((byte) (_byteOrder ? 1 : 0));
            _writer.write_octet((byte) messageType());
            _writer.write_ulong(0); // size, set by toBytes()
            writeHeader(_writer);
            _writer.dataOffset(_writer.offset());
        }
        return _writer;
    }

    /** the message header after the GIOP header */
    protected void writeHeader(OutputStream out) {
    }

    /** the whole message as sent */
    public byte[] toBytes() {
        byte[] b = ((OutputStream) messageWriter()).toByteArray();
        // The size counts everything after the 12-byte GIOP header, so a 40-byte message gets size
        // 28.
        int size = b.length - 12;
        for (int i = 0; i < 4; i++) {
            // For i = 0 the low byte goes to offset 8 when little-endian and to offset 11 when
            // big-endian, so the four bytes land in wire order.
            b[_byteOrder ? 8 + i : 11 - i] = (byte) (size >> (8 * i));
        }
        return b;
    }

    public void release() {
    }

    /**
     * Pads with zero octets until the offset is a multiple of 8, the body boundary GIOP 1.2 uses
     * for Request and Reply.
     */
    static void alignBody(OutputStream out) {
        while (out.offset() % 8 != 0) out.write_octet((byte) 0);
    }

    static void alignBody(com.mivotro.vbroker.orb.CDRInputStream in) {
        // Padding is skipped only when bytes remain, so an empty body is not read past its end.
        if (in.available() > 0) {
            while (in.offset() % 8 != 0) in.read_octet();
        }
    }

    static void writeContexts(OutputStream out, ServiceContext[] scs) {
        // A null array is sent as an empty list of count 0.
        out.write_ulong(scs == null ? 0 : scs.length);
        for (int i = 0; scs != null && i < scs.length; i++) {
            out.write_ulong(scs[i].context_id);
            writeOctets(out, scs[i].context_data);
        }
    }

    static ServiceContext[] readContexts(org.omg.CORBA.portable.InputStream in) {
        ServiceContext[] scs = new ServiceContext[in.read_ulong()];
        for (int i = 0; i < scs.length; i++) {
            scs[i] = new ServiceContext(in.read_ulong(), readOctets(in));
        }
        return scs;
    }

    static void writeOctets(OutputStream out, byte[] b) {
        // null goes out as a zero-length sequence, so the reader gets an empty array, not null.
        if (b == null) b = new byte[0];
        out.write_ulong(b.length);
        out.write_octet_array(b, 0, b.length);
    }

    static byte[] readOctets(org.omg.CORBA.portable.InputStream in) {
        byte[] b = new byte[in.read_ulong()];
        in.read_octet_array(b, 0, b.length);
        return b;
    }

    static void writeTarget(OutputStream out, TargetAddress target) {
        out.write_short(target.discriminator());
        // Discriminator 0 writes a key, 1 a tag plus profile data, and any other value the IOR
        // form with its selected index.
        switch (target.discriminator()) {
            case 0:
                writeOctets(out, target.object_key());
                break;
            case 1:
                out.write_ulong(target.profile().tag);
                writeOctets(out, target.profile().profile_data);
                break;
            default:
                out.write_ulong(target.ior().selected_profile_index);
                com.mivotro.vbroker.IOP.IORHelper.write(out, target.ior().ior);
        }
    }

    static TargetAddress readTarget(org.omg.CORBA.portable.InputStream in) {
        TargetAddress target = new TargetAddress();
        switch (in.read_short()) {
            case 0:
                target.object_key(readOctets(in));
                break;
            case 1:
                target.profile(new TaggedProfile(in.read_ulong(), readOctets(in)));
                break;
            case 2:
                int index = in.read_ulong();
                target.ior(new IORAddressingInfo(index, com.mivotro.vbroker.IOP.IORHelper.read(in)));
                break;
            // An unknown discriminator fails with MARSHAL instead of returning an empty target.
            default:
                throw new org.omg.CORBA.MARSHAL("Invalid target address");
        }
        return target;
    }
}
