package com.mivotro.vbroker.orb;

/**
 * The ORB-wide stream settings (from the vbroker.orb.* properties) and the configuration of
 * streams that belong to no connection.
 */
public class ImmutableStreamConfigImpl {

    /**
     * These fields are static: one setting for every ORB in the JVM, taken from whichever ORB set
     * it last.
     */
    static boolean _backCompatPadding = false;
    static boolean _enableNullString = false;
    static boolean _autoLocateStubs = false;
    static boolean _tcIndirection = true;
    static boolean _tc3xAlignment = false;
    private static boolean _rtsc = true;

    private ImmutableStreamConfigImpl() { }

    /** a fresh configuration for a stream of its own */
    public static StreamConfig defaultConfiguration() {
        // A new object on each call, so a change to it stays with one stream.
        return new StreamConfigImpl();
    }

    public static void setBackCompatPadding(boolean on) {
        _backCompatPadding = on;
    }

    public static boolean getBackCompatPadding() {
        return _backCompatPadding;
    }

    public static boolean gettc3xAlignment() {
        return _tc3xAlignment;
    }

    /**
     * Sets all four flags together; to leave a flag unchanged, pass its current value.
     */
    public static void setStreamConfigProperties(boolean enableNullString, boolean autoLocateStubs,
                                                 boolean tcIndirection, boolean tc3xAlignment) {
        _enableNullString = enableNullString;
        _autoLocateStubs = autoLocateStubs;
        _tcIndirection = tcIndirection;
        _tc3xAlignment = tc3xAlignment;
    }

    /** run-time code base support (vbroker.rmi.supportRTSC) */
    public static boolean isRTSCEnabled() {
        return _rtsc;
    }

    /**
     * A setter, despite sharing its name with the getter above.
     */
    public static void isRTSCEnabled(boolean on) {
        _rtsc = on;
    }
}
