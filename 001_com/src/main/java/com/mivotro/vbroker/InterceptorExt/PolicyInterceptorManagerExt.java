package com.mivotro.vbroker.InterceptorExt;

/**
 * Makes policies by type for ORB.create_policy; knows the ORB's default policies.
 */
public interface PolicyInterceptorManagerExt extends org.omg.CORBA.Object {

    org.omg.CORBA.Policy create_policy(int type, org.omg.CORBA.Any value);

    org.omg.CORBA.Policy[] getDefaultPolicies();

    /**
     * ORBInitInfoImpl.register_policy_factory calls this, so create_policy can then make policies
     * of that type.
     */
    void add(int type, org.omg.PortableInterceptor.PolicyFactory factory);
}
