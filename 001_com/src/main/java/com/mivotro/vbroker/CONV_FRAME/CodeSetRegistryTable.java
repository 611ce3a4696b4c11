package com.mivotro.vbroker.CONV_FRAME;

/**
 * Which code sets can be converted into each other (OSF registry ids).
 */
public final class CodeSetRegistryTable {

    private CodeSetRegistryTable() { }

    /** ISO 8859-1 (0x00010001), UTF-16 (0x00010109) and UTF-8 (0x05010001) all carry Unicode text */
    public static boolean isCompatible(int a, int b) {
        // Equal ids always match, even unknown ones. For example, 0x00010001 with 0x05010001 also
        // matches.
        return a == b || (unicode(a) && unicode(b));
    }

    private static boolean unicode(int cs) {
        return cs == 0x00010001 || cs == 0x00010109 || cs == 0x05010001;
    }
}
