package com.mivotro.vbroker.PortableServerExt;

/**
 * IDL enum: the subject address names a publish admin or a subscribe admin.
 */
public final class SubjectAddressScheme implements org.omg.CORBA.portable.IDLEntity {

    public static final int _PUBLISH_ADMIN_ADDR = 0;
    public static final int _SUBSCRIBE_ADMIN_ADDR = 1;
    public static final SubjectAddressScheme PUBLISH_ADMIN_ADDR = new SubjectAddressScheme(0);
    public static final SubjectAddressScheme SUBSCRIBE_ADMIN_ADDR = new SubjectAddressScheme(1);

    private final int _value;

    private SubjectAddressScheme(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    public String toString() {
        return String.valueOf(_value);
    }
}
