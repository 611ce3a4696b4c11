package com.mivotro.vbroker.PortableServerExt;

/**
 * Policy object type for a servant timeout.
 */
public interface ServantTimeoutPolicy extends ServantTimeoutPolicyOperations, org.omg.CORBA.Policy,
    org.omg.CORBA.portable.IDLEntity {
}
