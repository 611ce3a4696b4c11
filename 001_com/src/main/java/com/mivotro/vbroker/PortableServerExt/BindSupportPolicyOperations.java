/*
 * Gives the BindSupportPolicyValue that a bind support policy holds.
 */
package com.mivotro.vbroker.PortableServerExt;

public interface BindSupportPolicyOperations extends org.omg.CORBA.PolicyOperations {

    BindSupportPolicyValue value();
}
