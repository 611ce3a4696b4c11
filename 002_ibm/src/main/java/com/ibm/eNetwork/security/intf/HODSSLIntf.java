package com.ibm.eNetwork.security.intf;

import com.ibm.eNetwork.ECL.ECLErr;

import java.io.IOException;
import java.net.Socket;

/**
 * A session's SSL/TLS support, loaded by name (security.ssl.HODSSLImpl). CLIENT_AUTH_ERRS lists
 * the error numbers of a refused client authentication; no implementation is in this part, so
 * it lists none.
 */
public interface HODSSLIntf
{
   /**
    * The array is empty, so a lookup of an error number in it never matches.
    */
   public static final int[] CLIENT_AUTH_ERRS = {};

   /** A new secure socket to the session's host. */
   public Socket createSocket() throws IOException, ECLErr;

   /** Starts TLS over a connected socket. */
   public Socket createSocket(Socket socket) throws IOException, ECLErr;

   /** Starts TLS over a connected native socket. */
   public Socket createSocket(Socket socket, short mode) throws IOException, ECLErr;

   public String getCipherSuite();

   public boolean isPasswordCached(String certificateURL);

   public boolean isSessionPrompted(String sessionName);

   /**
    * Paired with HODSSLSessionIntf.setHODSSLIntf, which links the other way.
    */
   public void setSessionIntf(HODSSLSessionIntf session);

   /** The client certificate chosen for the session. */
   public HODSSLTokenIntf getHODSSLTokenIntf();

   /** The names of the private certificates in the user's key store. */
   public String[] getPrivateCertNames();
}
