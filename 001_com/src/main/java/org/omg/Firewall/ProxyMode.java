/*
 * Models the IDL ProxyMode enum as two shared instances, so modes compare by identity and value()
 * gives the integer sent on the wire.
 */
package org.omg.Firewall;

/**
 * Firewall::ProxyMode.
 */
public final class ProxyMode implements org.omg.CORBA.portable.IDLEntity {

    public static final int _NORMAL = 0;
    public static final int _PASSTHRU = 1;
    public static final ProxyMode NORMAL = new ProxyMode(_NORMAL);
    public static final ProxyMode PASSTHRU = new ProxyMode(_PASSTHRU);

    private final int _value;

    private ProxyMode(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    public static ProxyMode from_int(int value) {
        switch (value) {
            case _NORMAL: return NORMAL;
            case _PASSTHRU: return PASSTHRU;
            // Integers other than 0 and 1 are refused: from_int(2) throws BAD_PARAM.
            default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
