package com.mivotro.vbroker.CONV_FRAME;

/**
 * Java names of code sets.
 */
public final class CodeSetMapping {

    private CodeSetMapping() { }

    /** whether the ORB knows the code set */
    public static boolean validate(int codeSet) {
        return javaName(codeSet) != null;
    }

    /**
     * Only these three ids map to a name; any other id gives null and fails validate.
     */
    public static String javaName(int codeSet) {
        switch (codeSet) {
            case 0x00010001: return "ISO-8859-1";
            case 0x00010109: return "UTF-16";
            case 0x05010001: return "UTF-8";
            default: return null;
        }
    }
}
