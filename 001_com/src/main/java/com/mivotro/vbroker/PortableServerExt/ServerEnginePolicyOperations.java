package com.mivotro.vbroker.PortableServerExt;

/**
 * The policy value is an array of engine ids; each call may return a new array.
 */
public interface ServerEnginePolicyOperations
    extends org.omg.CORBA.PolicyOperations
{
   /**
     * @return the server engine ids
     */
    public String[] value();
}
