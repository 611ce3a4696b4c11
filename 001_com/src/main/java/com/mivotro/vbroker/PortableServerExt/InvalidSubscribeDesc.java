/*
 * Member-less CORBA user exception carrying just its repository id as message.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidSubscribeDesc extends org.omg.CORBA.UserException {

    public InvalidSubscribeDesc() {
        super("IDL:mivotro.com/PortableServerExt/InvalidSubscribeDesc:1.0");
    }
}
