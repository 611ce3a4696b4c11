package com.mivotro.vbroker.poa;

/**
 * Calls a dynamic (DSI) servant (the DSI is not part of this build).
 */
public class ServerRequestImpl implements org.omg.CORBA.portable.InvokeHandler {

    private final org.omg.PortableServer.DynamicImplementation _servant;

    public ServerRequestImpl(org.omg.PortableServer.DynamicImplementation servant) {
        _servant = servant;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in,
                                                       org.omg.CORBA.portable.ResponseHandler rh) {
        throw new org.omg.CORBA.NO_IMPLEMENT("dynamic servants");
    }
}
