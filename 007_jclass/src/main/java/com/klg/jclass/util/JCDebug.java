package com.klg.jclass.util;

/**
 * Debug output for the library, to standard error. Silent unless the system property
 * "jclass.debug" names the categories to show (a comma list, or "all").
 */
public class JCDebug {
    /**
     * Read once, when the class loads; setting the property later changes nothing.
     */
    protected static String categories = System.getProperty("jclass.debug");

    public static boolean isEnabled(String category) {
        // Wrapping both sides in commas matches whole names only, so "ab" is not found in "xab,c".
        return categories != null
            && (categories.equals("all") || ("," + categories + ",").indexOf("," + category + ",") >= 0);
    }

    public static void println(String msg) {
        // Ignores categories: prints whenever any category is enabled.
        if (categories != null) System.err.println(msg);
    }

    public static void println(String category, String msg) {
        if (isEnabled(category)) System.err.println(msg);
    }

    public static void print(String category, String msg) {
        if (isEnabled(category)) System.err.print(msg);
    }

    /** Named assert_ since assert is a keyword; a failed check is reported when debugging is on. */
    public static void assert_(boolean condition) {
        if (!condition && categories != null) new Throwable("JCDebug assertion failed").printStackTrace();
    }
}
