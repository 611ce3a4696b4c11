/*
 * Answers POACurrent queries by reading the activation record that POAImpl.preinvoke stores in the
 * calling thread's ServerThreadInfo and that postinvoke clears.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ServerThreadInfo;
import org.omg.PortableServer.CurrentPackage.NoContext;

/**
 * POACurrent (initial reference "POACurrent"): the POA, object id and servant of the request the
 * calling thread is dispatching.
 */
public class CurrentImpl extends org.omg.CORBA.LocalObject implements org.omg.PortableServer.Current {

    private final com.mivotro.vbroker.orb.ORB _orb;

    public CurrentImpl(com.mivotro.vbroker.orb.ORB orb) {
        _orb = orb;
    }

    private ActivationRecord ar() throws NoContext {
        ServerThreadInfo thread = ServerThreadInfo.instance(_orb);
        ActivationRecord ar = thread == null ? null : thread.getAR();
        // Raised both on a thread that never attached server state and on a server thread between
        // requests.
        if (ar == null) throw new NoContext();
        return ar;
    }

    public org.omg.PortableServer.POA get_POA() throws NoContext {
        return ar().poa;
    }

    public byte[] get_object_id() throws NoContext {
        return ar().object_id;
    }

    public org.omg.CORBA.Object get_reference() throws NoContext {
        // The record is looked up twice, and each call makes a new reference through the POA's
        // factory.
        return ar().poa.reference(ar());
    }

    public org.omg.PortableServer.Servant get_servant() throws NoContext {
        return ar().servant;
    }
}
