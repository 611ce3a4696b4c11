package org.omg.CORBA;

/**
 * A name and a value (DynAny/notification structs).
 */
public final class NameValuePair implements org.omg.CORBA.portable.IDLEntity {

    public String id;
    public Any value;

    public NameValuePair() {
    }

    /**
     * Fields are stored as given; null is not checked here.
     */
    public NameValuePair(String id, Any value) {
        this.id = id;
        this.value = value;
    }
}
