package ice.util;

/**
 * A version held as its numeric parts, most significant first.
 */
public abstract class AbstractVersion {

    protected final int[] _versionParts;

    protected AbstractVersion(int[] parts) {
        // The array is kept as given, not copied.
        _versionParts = parts;
    }
}
