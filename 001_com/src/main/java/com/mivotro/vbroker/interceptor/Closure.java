package com.mivotro.vbroker.interceptor;

/**
 * State a bind interceptor keeps between bind and bind_succeeded/bind_failed.
 */
public class Closure {

    /**
     * Holds whatever the interceptor stores; null until set.
     */
    public Object object;
}
