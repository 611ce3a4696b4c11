package com.mivotro.vbroker.PortableInterceptor;

/**
 * What portable interceptors see of the vendor ORB.
 */
public interface ORB {
}
