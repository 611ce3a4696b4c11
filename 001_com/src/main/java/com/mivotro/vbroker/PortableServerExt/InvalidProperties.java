/*
 * CORBA user exception with no fields, identified only by its repository id.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidProperties extends org.omg.CORBA.UserException {

    public InvalidProperties() {
        super("IDL:mivotro.com/PortableServerExt/InvalidProperties:1.0");
    }
}
