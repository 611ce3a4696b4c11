/*
 * Every hook and the constructor do nothing, so requests leave and replies arrive with no security
 * context added or read.
 */
package com.borland.security.csiv2;

import org.omg.PortableInterceptor.ClientRequestInfo;

/**
 * Adds CSIv2 security contexts to requests (CSIv2 is not part of this build).
 */
public class CSIV2ClientRequestInterceptor extends org.omg.CORBA.LocalObject
    implements org.omg.PortableInterceptor.ClientRequestInterceptor {

    public CSIV2ClientRequestInterceptor(org.omg.PortableInterceptor.ORBInitInfo info, org.omg.IOP.CodecFactory cf,
                                         com.borland.security.shared.SecurityServiceProvider provider) {
    }

    /**
     * None of the five interception points touches the request info, so none of them raises an
     * exception to the caller.
     */
    public void send_request(ClientRequestInfo ri) { }
    public void send_poll(ClientRequestInfo ri) { }
    public void receive_reply(ClientRequestInfo ri) { }
    public void receive_exception(ClientRequestInfo ri) { }
    public void receive_other(ClientRequestInfo ri) { }

    /**
     * This fixed name is how the ORB identifies the interceptor.
     */
    public String name() {
        return "CSIV2ClientRequestInterceptor";
    }

    public void destroy() {
    }
}
