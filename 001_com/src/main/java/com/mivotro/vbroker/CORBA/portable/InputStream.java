package com.mivotro.vbroker.CORBA.portable;

/**
 * A CDR input stream of the vendor ORB: byte order, position, GIOP version, class loader.
 */
public abstract class InputStream extends org.omg.CORBA_2_3.portable.InputStream {

    /**
     * Null until setClassLoader is called.
     */
    private ClassLoader _classLoader;

    /**
     * true selects little-endian, matching the CDR byte-order flag.
     */
    public abstract void byteOrder(boolean littleEndian);

    public abstract boolean byteOrder();

    public abstract int offset();

    public abstract void offset(int offset);

    public abstract void setVersion(short version);

    public abstract void destroy();

    public ClassLoader getClassLoader() {
        return _classLoader;
    }

    public void setClassLoader(ClassLoader cl) {
        _classLoader = cl;
    }
}
