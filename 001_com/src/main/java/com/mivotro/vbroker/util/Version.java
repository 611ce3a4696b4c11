package com.mivotro.vbroker.util;

/**
 * Product and platform version strings.
 */
public final class Version {

    public int major;
    public int minor;

    private Version() { }

    /** the version part of a build stamp such as "name 6.5 (date)" */
    public static String getVersion(String stamp) {
        return stamp;
    }

    public static String java() {
        return "Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
    }

    public static String platform() {
        // Parts are joined by single spaces, and a property that is not set shows as "null".
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
    }

    public static void showErrorMessage() {
        // Only prints to standard error; it neither throws nor exits.
        System.err.println("No valid license for this product was found.");
    }
}
