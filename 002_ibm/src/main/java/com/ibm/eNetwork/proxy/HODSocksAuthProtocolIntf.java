package com.ibm.eNetwork.proxy;

/**
 * The SOCKS / HTTP proxy authentication protocol. SOCKS_AUTH_ERRS lists the error numbers it
 * reports for a refused authentication; HODProxySocketFactory authenticates no user, so it
 * reports none.
 */
public interface HODSocksAuthProtocolIntf
{
   /**
    * The array is empty, so a lookup of an error number in it never matches.
    */
   public static final int[] SOCKS_AUTH_ERRS = {};
}
