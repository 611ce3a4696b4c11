package ice.util;

/**
 * System properties read and written safely (a security manager may refuse them), and shared
 * constants.
 */
public final class Defs {

    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /** Lock object that turns locking off (a null lock). */
    public static final Object NO_SYNCHRONIZATION = null;

    private Defs() {
    }

    /**
     * Returns the system property, or null when it is not set or may not be read.
     */
    public static String sysProperty(String name) {
        try {
            // Only a security refusal is caught; a null or empty name still throws from
            // System.getProperty.
            return System.getProperty(name);
        } catch (SecurityException ex) {
            return null;
        }
    }

    public static String sysProperty(String name, String defaultValue) {
        String value = sysProperty(name);
        return (value != null) ? value : defaultValue;
    }

    /**
     * "true" or "yes" (any case) give true, any other value false; no value gives the default.
     */
    public static boolean sysPropertyBoolean(String name, boolean defaultValue) {
        String value = sysProperty(name);
        if (value == null) {
            return defaultValue;
        }
        // Surrounding blanks are ignored, so " yes " is true, while "1" or "on" is false.
        value = value.trim();
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
    }

    public static boolean sysPropertyBoolean(String name) {
        // Same as sysPropertyBoolean(name, false).
        return sysPropertyBoolean(name, false);
    }

    public static boolean booleanProperty(String name) {
        return sysPropertyBoolean(name, false);
    }

    public static boolean booleanProperty(String name, boolean defaultValue) {
        return sysPropertyBoolean(name, defaultValue);
    }

    public static void badArg() {
        // Always throws; never returns normally.
        throw new IllegalArgumentException();
    }

    /**
     * A missing or unparsable value gives the default.
     */
    public static int sysPropertyInt(String name, int defaultValue) {
        String value = sysProperty(name);
        if (value != null) {
            try {
                // Blanks around the number are allowed; "0x10" or a value outside the int range
                // gives the default.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ex) {
            }
        }
        return defaultValue;
    }

    /**
     * Sets a system property; a refusal by the security manager is ignored.
     */
    public static void setSystemProperty(String name, String value) {
        try {
            // A null name or value still throws NullPointerException; only a security refusal is
            // swallowed.
            System.setProperty(name, value);
        } catch (SecurityException ex) {
        }
    }
}
