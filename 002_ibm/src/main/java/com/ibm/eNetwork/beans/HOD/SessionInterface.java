package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLSession;

/** A bean that owns a host session and hands out its ECL session. */
public interface SessionInterface
{
   /**
    * Callers reach the bean's underlying ECL session through this.
    */
   public ECLSession getECLSession();
}
