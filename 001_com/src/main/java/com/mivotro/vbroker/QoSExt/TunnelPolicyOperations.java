/*
 * Declares the single policy attribute tunnel_mode, returned as a Java short.
 */
package com.mivotro.vbroker.QoSExt;

public interface TunnelPolicyOperations extends org.omg.CORBA.PolicyOperations {

    short tunnel_mode();

}
