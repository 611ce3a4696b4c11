/*
 * Represents the two-value IDL enum as a final class with exactly one shared instance per value,
 * so callers may compare with ==; value() gives the wire integer and from_int maps it back to that
 * shared instance.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * IDL enum: events are pushed to or pulled by the observer.
 */
public final class SubjectDeliveryScheme implements org.omg.CORBA.portable.IDLEntity {

    public static final int _PUSH_EVENT = 0;
    public static final int _PULL_EVENT = 1;
    public static final SubjectDeliveryScheme PUSH_EVENT = new SubjectDeliveryScheme(0);
    public static final SubjectDeliveryScheme PULL_EVENT = new SubjectDeliveryScheme(1);

    private final int _value;

    private SubjectDeliveryScheme(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    public static SubjectDeliveryScheme from_int(int value) {
        switch (value) {
            case 0: return PUSH_EVENT;
            case 1: return PULL_EVENT;
            // Any other integer, e.g. 2, fails with BAD_PARAM.
            default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    public String toString() {
        return String.valueOf(_value);
    }
}
