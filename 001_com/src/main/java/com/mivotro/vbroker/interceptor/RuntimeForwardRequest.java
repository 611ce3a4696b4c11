package com.mivotro.vbroker.interceptor;

import org.omg.PortableServer.ForwardRequest;

/**
 * An interceptor sends the request to another object.
 */
public class RuntimeForwardRequest extends RuntimeException {

    /**
     * Unchecked, so the ForwardRequest can pass through methods that declare no exceptions.
     */
    private final ForwardRequest _forward;

    public RuntimeForwardRequest(ForwardRequest forward) {
        _forward = forward;
    }

    public ForwardRequest forward() {
        return _forward;
    }
}
