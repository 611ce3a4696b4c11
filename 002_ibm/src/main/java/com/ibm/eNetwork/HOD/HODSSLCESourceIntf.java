package com.ibm.eNetwork.HOD;

/** The source of an SSL comm event (a Terminal or HostPrintTerminal), loaded by name (ssl.HODSSLCESourceImplTerminal). */
public interface HODSSLCESourceIntf
{
   /**
    * source is a Terminal or HostPrintTerminal, so it is typed Object.
    */
   public void setSource(Object source);
}
