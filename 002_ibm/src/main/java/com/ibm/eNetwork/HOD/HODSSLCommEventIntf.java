package com.ibm.eNetwork.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

/** The SSL comm event handler, loaded by name (ssl.HODSSLCommEventImpl); false means the connection should not proceed. */
public interface HODSSLCommEventIntf
{
   /**
    * event and parent are Object, so this interface names no implementation types.
    */
   public boolean handleCommEventOK(Object event, Environment env, Object parent, HODSSLCESourceIntf source);
}
