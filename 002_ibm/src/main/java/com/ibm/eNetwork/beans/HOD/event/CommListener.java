package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of communication state changes of a session. */
public interface CommListener extends EventListener
{
   /**
    * The method shares its name with the CommEvent type it receives.
    */
   public void CommEvent(CommEvent evt);
}
