package com.ibm.eNetwork.security.intf;

/**
 * The client certificate a session presents: where it comes from (a URL or file, or a key store
 * of the browser), its URL and its name.
 */
public interface HODSSLTokenIntf
{
   public String getCertificateURL();

   /**
    * Only the URL can be set here; the source and the name are read-only.
    */
   public void setCertificateURL(String url);

   public String getCertificateSource();

   public String getCertificateName();
}
