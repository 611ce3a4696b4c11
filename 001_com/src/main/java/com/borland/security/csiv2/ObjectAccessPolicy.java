package com.borland.security.csiv2;

/**
 * The access policy of one object.
 */
public interface ObjectAccessPolicy extends org.omg.CORBA.Object {
}
