package com.mivotro.vbroker.PortableServerExt;

/**
 * Server-side operations for the policy; the stub's value() reads a CORBA long, a 32-bit int.
 */
public interface ServantTimeoutPolicyOperations
    extends org.omg.CORBA.PolicyOperations
{
    /**
     * @return The time out value
     */
    public int value();
}
