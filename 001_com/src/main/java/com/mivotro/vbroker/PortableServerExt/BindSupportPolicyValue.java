/*
 * Represents the IDL enum as three shared instances, so values compare by identity. from_int maps
 * an ordinal back to its instance.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * IDL enum BindSupportPolicyValue: how objects of a POA are registered with the locator.
 */
public final class BindSupportPolicyValue implements org.omg.CORBA.portable.IDLEntity {

    public static final int _BY_INSTANCE = 0;
    public static final int _BY_POA = 1;
    public static final int _NONE = 2;
    public static final BindSupportPolicyValue BY_INSTANCE = new BindSupportPolicyValue(_BY_INSTANCE);
    public static final BindSupportPolicyValue BY_POA = new BindSupportPolicyValue(_BY_POA);
    public static final BindSupportPolicyValue NONE = new BindSupportPolicyValue(_NONE);

    /**
     * Ordinal sent on the wire, from 0 to 2.
     */
    private final int _value;

    /**
     * Private, so only the three constants exist.
     */
    private BindSupportPolicyValue(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    public static BindSupportPolicyValue from_int(int value) {
        switch (value) {
            case _BY_INSTANCE: return BY_INSTANCE;
            case _BY_POA: return BY_POA;
            case _NONE: return NONE;
            // Ordinals outside 0 to 2 raise BAD_PARAM; for example, 3 read from a stream.
            default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
