/*
 * Moves a ServerQoPConfig into and out of a CORBA Any as a value type.
 */
package com.borland.security.csiv2;

public final class ServerQoPConfigHelper {

    private ServerQoPConfigHelper() { }

    public static void insert(org.omg.CORBA.Any any, ServerQoPConfig value) {
        any.insert_Value(value);
    }

    public static ServerQoPConfig extract(org.omg.CORBA.Any any) {
        // Throws ClassCastException when the Any holds some other value.
        return (ServerQoPConfig) any.extract_Value();
    }
}
