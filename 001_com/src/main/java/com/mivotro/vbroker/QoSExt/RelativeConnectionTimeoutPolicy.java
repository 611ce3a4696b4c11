/*
 * Joins the generated operations with the standard Policy and IDLEntity types.
 */
package com.mivotro.vbroker.QoSExt;

public interface RelativeConnectionTimeoutPolicy extends RelativeConnectionTimeoutPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
}
