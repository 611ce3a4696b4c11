/*
 * Adds the steps that hand interceptors over once initialisation ends. Client and IOR interceptors
 * go to the ORB's ClientRequest and POACreation managers. Server interceptors are held until a
 * server request manager is supplied.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorManagerExt;

public class ORBInitInfoImplExt extends ORBInitInfoImpl implements ORBInitInfoExt {

    public ORBInitInfoImplExt(com.mivotro.vbroker.orb.ORB orb) {
        super(orb);
    }

    public org.omg.CORBA.ORB orb() {
        return _orb;
    }

    /** the client request and IOR interceptors go to their managers */
    public void init_completed() {
        // Must run before destroy, which empties the lists these loops read.
        com.mivotro.vbroker.interceptor.InterceptorManagerControl control = _orb.interceptorManager();
        for (int i = 0; i < _clientInterceptors.size(); i++) {
            ((com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorManagerExt) control.get_manager("ClientRequest"))
                .add((org.omg.PortableInterceptor.ClientRequestInterceptor) _clientInterceptors.get(i));
        }
        for (int i = 0; i < _iorInterceptors.size(); i++) {
            ((com.mivotro.vbroker.InterceptorExt.POACreationInterceptorManager) control.get_manager("POACreation"))
                .add((org.omg.PortableInterceptor.IORInterceptor) _iorInterceptors.get(i));
        }
    }

    public void add_server_request_interceptors(ServerRequestInterceptorManagerExt manager) {
        // Can be called for several managers; each one gets every server interceptor, in
        // registration order.
        for (int i = 0; i < _serverInterceptors.size(); i++) {
            manager.add((org.omg.PortableInterceptor.ServerRequestInterceptor) _serverInterceptors.get(i));
        }
    }
}
