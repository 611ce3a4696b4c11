package com.mivotro.vbroker.PortableServerExt;

/**
 * Policy object type for locator registration.
 */
public interface BindSupportPolicy extends BindSupportPolicyOperations, org.omg.CORBA.Policy,
    org.omg.CORBA.portable.IDLEntity {
}
