package com.mivotro.vbroker.GIOP;

/**
 * A GIOP message: header data and the stream of its body.
 */
public abstract class Message {

    protected final com.mivotro.vbroker.orb.ORB _orb;
    protected boolean _byteOrder;
    public short _version;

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

    public boolean isAtLeastVersion(short v) {
        return (_version & 0xffff) >= (v & 0xffff);
    }

    public org.omg.CORBA.portable.InputStream messageReader() {
        throw new org.omg.CORBA.NO_IMPLEMENT("no body to read");
    }

    public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter() {
        throw new org.omg.CORBA.NO_IMPLEMENT("no body to write");
    }

    public void release() {
    }
}
