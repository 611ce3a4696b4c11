/*
 * Combines the value accessor with standard CORBA Policy and IDLEntity typing.
 */
package com.mivotro.vbroker.PortableServerExt;

public interface ServerEnginePolicy extends ServerEnginePolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity
{
}
