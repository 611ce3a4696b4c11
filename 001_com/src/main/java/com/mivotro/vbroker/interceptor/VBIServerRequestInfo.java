package com.mivotro.vbroker.interceptor;

/**
 * Server request data for the interceptors.
 */
public class VBIServerRequestInfo extends RequestInfo {

    /** the PortableInterceptor::Current slots of the request */
    public org.omg.CORBA.Any[] current;
    /**
     * Null until handler(h) has been called.
     */
    private org.omg.CORBA.portable.ResponseHandler _handler;

    public org.omg.CORBA.portable.ResponseHandler handler() {
        return _handler;
    }

    public void handler(org.omg.CORBA.portable.ResponseHandler handler) {
        _handler = handler;
    }
}
