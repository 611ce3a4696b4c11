/*
 * Represents a four-value IDL enum: each value has one instance built by the private constructor,
 * from_int looks the integer up in a table, and value() returns it.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * IDL enum: the event interface of a subject (typed, any, structured, sequence).
 */
public final class SubjectInterfaceScheme implements org.omg.CORBA.portable.IDLEntity {

    public static final int _TYPED_SUBJECT = 0;
    public static final int _ANY_SUBJECT = 1;
    public static final int _STRUCTURED_SUBJECT = 2;
    public static final int _SEQUENCE_SUBJECT = 3;
    public static final SubjectInterfaceScheme TYPED_SUBJECT = new SubjectInterfaceScheme(0);
    public static final SubjectInterfaceScheme ANY_SUBJECT = new SubjectInterfaceScheme(1);
    public static final SubjectInterfaceScheme STRUCTURED_SUBJECT = new SubjectInterfaceScheme(2);
    public static final SubjectInterfaceScheme SEQUENCE_SUBJECT = new SubjectInterfaceScheme(3);
    /**
     * Indexed by value, so the array order must stay equal to the integer constants for from_int
     * to return the right instance.
     */
    private static final SubjectInterfaceScheme[] _all = { TYPED_SUBJECT, ANY_SUBJECT, STRUCTURED_SUBJECT, SEQUENCE_SUBJECT };

    private final int _value;

    private SubjectInterfaceScheme(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    public static SubjectInterfaceScheme from_int(int value) {
        // The bounds check turns -1 or 4 into BAD_PARAM rather than
        // ArrayIndexOutOfBoundsException; from_int(2) yields STRUCTURED_SUBJECT.
        if (value < 0 || value >= _all.length) throw new org.omg.CORBA.BAD_PARAM();
        return _all[value];
    }

    public String toString() {
        return String.valueOf(_value);
    }
}
