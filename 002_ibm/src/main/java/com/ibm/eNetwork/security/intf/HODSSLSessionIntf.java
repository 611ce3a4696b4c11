package com.ibm.eNetwork.security.intf;

import com.ibm.eNetwork.ECL.ECLSession;

/**
 * Joins an SSL implementation to the session it secures (security.ssl.HODSSLECLSessionImpl).
 */
public interface HODSSLSessionIntf
{
   /**
    * Paired with HODSSLIntf.setSessionIntf, which links the other way.
    */
   public void setSession(ECLSession session);

   public void setHODSSLIntf(HODSSLIntf ssl);
}
