/*
 * User exception without members; the constructor passes its repository id as reason.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidSubjectScheme extends org.omg.CORBA.UserException {

    public InvalidSubjectScheme() {
        super("IDL:mivotro.com/PortableServerExt/InvalidSubjectScheme:1.0");
    }
}
