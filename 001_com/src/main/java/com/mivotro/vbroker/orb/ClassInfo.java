package com.mivotro.vbroker.orb;

/**
 * What the ORB keeps for a repository id: its value factory.
 */
final class ClassInfo {

    /**
     * Package-private and mutable; it stays null until something assigns a factory.
     */
    org.omg.CORBA.portable.ValueFactory _valueFactory;
}
