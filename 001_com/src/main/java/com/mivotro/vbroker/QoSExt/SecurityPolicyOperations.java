/*
 * Declares the single policy attribute security_level, returned as a Java short.
 */
package com.mivotro.vbroker.QoSExt;

public interface SecurityPolicyOperations extends org.omg.CORBA.PolicyOperations {

    short security_level();

}
