package ice.util.alg;

/**
 * Key equality and hashing used by HashArray in place of equals and hashCode.
 */
public interface Comparator {

    boolean equals(Object a, Object b);

    /**
     * Keys this comparator calls equal must get the same hash code.
     */
    int hashCode(Object o);
}
