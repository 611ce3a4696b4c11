/*
 * Field-less CORBA user exception; its repository id is its only content.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPublishDesc extends org.omg.CORBA.UserException {

    public InvalidPublishDesc() {
        super("IDL:mivotro.com/PortableServerExt/InvalidPublishDesc:1.0");
    }
}
