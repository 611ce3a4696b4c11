package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;

public interface ClientRequestInterceptorManagerExt extends org.omg.CORBA.Object {

    ProtocolConnector wrapProtocolConnector(org.omg.CORBA.Object self, ProtocolConnector connector);
}
