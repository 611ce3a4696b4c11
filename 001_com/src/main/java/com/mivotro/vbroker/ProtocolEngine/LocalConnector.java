/*
 * Answers the standard object queries against a servant in this process and brackets a local call:
 * preinvoke returns the servant for an operation or throws ForwardRequest to redirect, and
 * postinvoke ends the call with its request info.
 */
package com.mivotro.vbroker.ProtocolEngine;

/**
 * A connector to a servant in this process.
 */
public interface LocalConnector {

    boolean local_is_a(org.omg.CORBA.Object self, String repId);

    boolean local_non_existent(org.omg.CORBA.Object self);

    org.omg.CORBA.Object local_get_interface_def(org.omg.CORBA.Object self);

    org.omg.CORBA.DomainManager[] local_get_domain_managers(org.omg.CORBA.Object self);

    org.omg.CORBA.Object local_resolve_reference(org.omg.CORBA.Object self, String id);

    org.omg.CORBA.portable.ServantObject preinvoke(String operation) throws org.omg.PortableServer.ForwardRequest;

    void postinvoke(com.mivotro.vbroker.interceptor.RequestInfo info);
}
