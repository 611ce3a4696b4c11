package com.mivotro.vbroker.URLNaming;

/**
 * Turns a URL of its scheme into an object reference; null when the URL is not its scheme.
 */
public interface Resolver extends org.omg.CORBA.Object {

    /**
     * Null means the URL is not of this resolver's scheme.
     */
    org.omg.CORBA.Object locate(String url) throws InvalidURL, CommFailure, ReqFailure;
}
