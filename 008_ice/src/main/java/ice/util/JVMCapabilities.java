package ice.util;

/**
 * The running Java version in the old "1.x" numbering: Java 17 is 1.17.
 */
public final class JVMCapabilities {

    private JVMCapabilities() {
    }

    public static int getMajorVersion() {
        return 1;
    }

    public static int getMinorVersion() {
        // The feature release, 17 on Java 17; Runtime.version() needs Java 9 or later.
        return Runtime.version().feature();
    }
}
