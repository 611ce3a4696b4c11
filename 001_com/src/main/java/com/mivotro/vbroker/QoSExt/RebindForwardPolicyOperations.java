/*
 * Declares the single policy attribute forward_count, returned as a Java short.
 */
package com.mivotro.vbroker.QoSExt;

public interface RebindForwardPolicyOperations extends org.omg.CORBA.PolicyOperations {

    short forward_count();

}
