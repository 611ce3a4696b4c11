package com.ibm.eNetwork.proxy;

import java.util.Properties;

/**
 * Proxy settings a session exposes; every getter returns a String, so a port or type has to be
 * parsed by the caller.
 */
public
interface HODProxyIntf
{

//------------ Properties --------------------------------------


   /**
    * @return The port of the Proxy Server.
    */
   java.lang.String getProxyServerPort();


   /**
    * @return The address or name of the Proxy Server.
    */
   java.lang.String getProxyServerName();


   /**
    * @return The type of proxy used.
    */
   java.lang.String getProxyType();



   /**
    * Set the ProxyType property.
    *
    * @param value java.lang.String
    * @see #getProxyType
    */
   void setProxyType( java.lang.String value )
      throws java.beans.PropertyVetoException;



   /**
    * @return The User ID used to authenticate with the proxy.
    */
   java.lang.String getProxyUserID();


   /**
    * @return The password used to authenticate to the proxy.
    */
   java.lang.String getProxyUserPassword();


   /**
    * @return A Properties object for additional properties.
    */
   Properties getProperties();


   /**
    * @return The method of authentication used to authenticate to the proxy.
    */
   java.lang.String getProxyAuthenMethod();

   /**
    * @return The session label.
    */
   java.lang.String getSessionLabel();
}
