package com.mivotro.vbroker.interceptor;

/**
 * Installs the interceptor managers when the ORB starts.
 */
public class Init {

    private InterceptorManagerControl _root;

    public void init(com.mivotro.vbroker.orb.ORB orb) {
        // getRootControl returns null until init has run.
        _root = orb.interceptorManager();
    }

    public InterceptorManagerControl getRootControl() {
        return _root;
    }
}
