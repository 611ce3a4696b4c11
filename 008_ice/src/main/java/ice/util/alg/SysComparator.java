/*
 * Key rule for hashed lookups: two keys match only when they are the very same object, and hashes
 * come from System.identityHashCode, so any equals or hashCode override on a key is ignored.
 */
package ice.util.alg;

/**
 * Compares keys by identity.
 */
public class SysComparator implements Comparator {

    public static final SysComparator instance = new SysComparator();

    public boolean equals(Object a, Object b) {
        return a == b;
    }

    public int hashCode(Object o) {
        return System.identityHashCode(o);
    }
}
