package com.borland.security.csiv2;

/**
 * Policy object type of the CSIv2 server quality of protection.
 */
public interface ServerQoPPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
}
