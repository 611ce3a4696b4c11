/*
 * Moves a ClientQoPConfig into and out of a CORBA Any as a value type.
 */
package com.borland.security.csiv2;

public final class ClientQoPConfigHelper {

    private ClientQoPConfigHelper() { }

    public static void insert(org.omg.CORBA.Any any, ClientQoPConfig value) {
        any.insert_Value(value);
    }

    public static ClientQoPConfig extract(org.omg.CORBA.Any any) {
        // Throws ClassCastException when the Any holds some other value.
        return (ClientQoPConfig) any.extract_Value();
    }
}
