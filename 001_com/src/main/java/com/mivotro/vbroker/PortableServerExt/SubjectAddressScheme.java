package com.mivotro.vbroker.PortableServerExt;

/**
 * IDL enum: the subject address names a subscribe admin, a publish admin, a channel or a channel
 * proxy (the subject itself), in the order PSA.subscribe and PSA.publish switch on.
 */
public final class SubjectAddressScheme implements org.omg.CORBA.portable.IDLEntity {

    public static final int _SUBSCRIBE_ADMIN_ADDR = 0;
    public static final int _PUBLISH_ADMIN_ADDR = 1;
    public static final int _CHANNEL_ADDR = 2;
    public static final int _SUBJECT_ADDR = 3;
    /**
     * These literal values must stay equal to the int constants above, because switches compare
     * value() against those constants.
     */
    public static final SubjectAddressScheme SUBSCRIBE_ADMIN_ADDR = new SubjectAddressScheme(0);
    public static final SubjectAddressScheme PUBLISH_ADMIN_ADDR = new SubjectAddressScheme(1);
    public static final SubjectAddressScheme CHANNEL_ADDR = new SubjectAddressScheme(2);
    public static final SubjectAddressScheme SUBJECT_ADDR = new SubjectAddressScheme(3);

    private final int _value;

    private SubjectAddressScheme(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Prints the number, not the name: "2" for CHANNEL_ADDR.
     */
    public String toString() {
        return String.valueOf(_value);
    }
}
