package com.mivotro.vbroker.CORBA.portable;

/**
 * A CDR output stream of the vendor ORB: byte order, GIOP version, stream configuration.
 */
public abstract class OutputStream extends org.omg.CORBA_2_3.portable.OutputStream {

    /**
     * Sets the CDR byte order; true means little-endian, the same as bit 0 of the GIOP flags
     * octet.
     */
    public abstract void byteOrder(boolean littleEndian);

    public abstract boolean byteOrder();

    /**
     * The GIOP version has the major in the high byte and the minor in the low byte, so 1.2 is
     * 0x0102.
     */
    public abstract void setVersion(short version);

    public abstract void setStreamConfig(com.mivotro.vbroker.orb.StreamConfig config);

    public abstract byte[] toByteArray();

    public abstract void destroy();

    // DataOutputStream members that IDL 'long double' and 'fixed' need; CDR here has neither.
    public void write_longdouble(double value) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void write_fixed(org.omg.CORBA.Any value) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void write_fixed_array(org.omg.CORBA.Any[] seq, int offset, int length) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public void write_long_double_array(double[] seq, int offset, int length) {
        throw new org.omg.CORBA.NO_IMPLEMENT();
    }
}
