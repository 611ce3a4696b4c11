package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * What a client delegate sends its requests through. The object queries may answer with a
 * forward (from a local servant manager).
 */
public interface ProtocolConnector {

    RequestMessage request(String operation, byte responseFlags, ServiceContext[] serviceContexts);

    ReplyMessage invoke(RequestMessage request, long timeout, long sendTimeout);

    boolean isLocal();

    void reconnect(long timeout);

    ReplyMessage is_a(org.omg.CORBA.Object self, String repId)
        throws org.omg.PortableServer.ForwardRequest;

    ReplyMessage non_existent(org.omg.CORBA.Object self)
        throws org.omg.PortableServer.ForwardRequest;

    ReplyMessage get_interface(org.omg.CORBA.Object self)
        throws org.omg.PortableServer.ForwardRequest;

    ReplyMessage get_domain_managers(org.omg.CORBA.Object self)
        throws org.omg.PortableServer.ForwardRequest;

    ReplyMessage resolve_reference(org.omg.CORBA.Object self, String id)
        throws org.omg.PortableServer.ForwardRequest;
}
