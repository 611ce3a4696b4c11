/*
 * Combines the security policy operations with standard Policy and IDLEntity types.
 */
package com.mivotro.vbroker.QoSExt;

public interface SecurityPolicy extends SecurityPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
}
