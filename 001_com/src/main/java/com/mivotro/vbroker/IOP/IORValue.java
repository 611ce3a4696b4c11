/*
 * Holds a type id and decoded profiles; subclasses supply toIOR and copy, while printing, equality
 * and hashing are built here from the profiles.
 */
package com.mivotro.vbroker.IOP;

/**
 * A decoded IOR: repository id and decoded profiles.
 */
public abstract class IORValue {

    public String type_id;
    public ProfileValue[] profiles;

    public abstract IOR toIOR();

    public abstract IORValue copy();

    public String prettyPrint() {
        StringBuffer sb = new StringBuffer("IOR {type_id=").append(type_id);
        for (int i = 0; i < profiles.length; i++) {
            sb.append(", ").append(profiles[i].prettyPrint());
        }
        return sb.append('}').toString();
    }

    public String toString() {
        return prettyPrint();
    }

    public boolean equals(Object o) {
        if (!(o instanceof IORValue)) return false;
        IORValue other = (IORValue) o;
        // String.valueOf lets a null type_id compare without throwing.
        return String.valueOf(type_id).equals(String.valueOf(other.type_id))
            && java.util.Arrays.equals(profiles, other.profiles);
    }

    public int hashCode() {
        // Hashes only the profiles, which equal objects must share, so leaving out the type id
        // keeps hashCode consistent with equals.
        return java.util.Arrays.hashCode(profiles);
    }
}
