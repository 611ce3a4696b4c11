package com.mivotro.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The vendor capability bits two ORBs agree on (1 chunked values, 2 UTF-16 wchar with length,
 * 32 alternative mapping of throwables, 64 any optimisation).
 */
public class Capabilities implements Cloneable {

    /** the bits a stream may use without having spoken to a peer */
    private static final int STREAM_LEVEL = 2;
    /**
     * 67 (0x43): chunked values, UTF-16 wchar and any optimisation; the throwable mapping bit 32
     * is off by default.
     */
    private static final int DEFAULT = 1 | 2 | 64;
    /**
     * Shared by the whole JVM. Once it is set, every later stream-level set is empty, and nothing
     * here sets it back.
     */
    private static boolean _streamLevelDisabled = false;

    private int _bits;

    private Capabilities(int bits) {
        _bits = bits;
    }

    public static Capabilities createDefaultCapabilities() {
        return new Capabilities(DEFAULT);
    }

    public static Capabilities createEmptyCapabilities() {
        return new Capabilities(0);
    }

    public static Capabilities createStreamLevelCapabilities() {
        return new Capabilities(_streamLevelDisabled ? 0 : STREAM_LEVEL);
    }

    public static void disableStreamLevelCapabilities() {
        _streamLevelDisabled = true;
    }

    /**
     * The peer's bits arrive as one ulong. Bits this side does not know are kept until intersect
     * drops them.
     */
    public static Capabilities read(InputStream in) {
        return new Capabilities(in.read_ulong());
    }

    public void write(OutputStream out) {
        out.write_ulong(_bits);
    }

    /** the bits both have */
    public Capabilities intersect(Capabilities other) {
        // Returns a new object and changes neither side, so a shared default set stays as it is.
        return new Capabilities(_bits & other._bits);
    }

    public boolean isEnabled(int bit) {
        return (_bits & bit) != 0;
    }

    public boolean isDisabled(int bit) {
        return !isEnabled(bit);
    }

    /**
     * enable and disable change this object in place, so clone a shared set first.
     */
    public void enable(int bit) {
        _bits |= bit;
    }

    public void disable(int bit) {
        _bits &= ~bit;
    }

    public Object clone() {
        return new Capabilities(_bits);
    }

    /**
     * The default set prints as Capabilities{0x43}.
     */
    public String toString() {
        return "Capabilities{0x" + Integer.toHexString(_bits) + "}";
    }
}
