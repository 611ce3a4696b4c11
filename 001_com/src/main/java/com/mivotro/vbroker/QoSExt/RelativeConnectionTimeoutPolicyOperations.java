/*
 * Declares the single policy attribute relative_expiry, returned as a Java long.
 */
package com.mivotro.vbroker.QoSExt;

public interface RelativeConnectionTimeoutPolicyOperations extends org.omg.CORBA.PolicyOperations {

    long relative_expiry();

}
