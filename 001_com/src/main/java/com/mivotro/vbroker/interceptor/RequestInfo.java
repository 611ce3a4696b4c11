/*
 * Carries a request id, response flags and an Environment as plain mutable state that interceptors
 * read and set through public fields and the environment accessor pair.
 */
package com.mivotro.vbroker.interceptor;

/**
 * Request data shared with the interceptors.
 */
public class RequestInfo extends org.omg.CORBA.LocalObject {

    public int request_id;
    public byte response_flags;
    private org.omg.CORBA.Environment _env;

    public org.omg.CORBA.Environment environment() {
        return _env;
    }

    public void environment(org.omg.CORBA.Environment env) {
        _env = env;
    }
}
