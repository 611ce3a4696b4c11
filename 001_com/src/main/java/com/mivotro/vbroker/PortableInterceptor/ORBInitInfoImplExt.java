package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;

public class ORBInitInfoImplExt extends ORBInitInfoImpl implements ORBInitInfoExt {

    public ORBInitInfoImplExt(com.mivotro.vbroker.orb.ORB orb) {
        super(orb);
    }

    public org.omg.CORBA.ORB orb() {
        return _orb;
    }

    public void init_completed() {
    }

    public void add_server_request_interceptors(ServerRequestInterceptorManagerExt manager) {
    }
}
