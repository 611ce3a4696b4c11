/*
 * Combines the tunnel operations with the standard Policy and IDLEntity types.
 */
package com.mivotro.vbroker.QoSExt;

public interface TunnelPolicy extends TunnelPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
}
