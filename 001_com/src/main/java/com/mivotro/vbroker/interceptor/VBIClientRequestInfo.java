package com.mivotro.vbroker.interceptor;

/**
 * Client request data for the interceptors.
 */
public class VBIClientRequestInfo extends RequestInfo {
}
