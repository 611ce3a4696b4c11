package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of presentation space updates. */
public interface PSListener extends EventListener
{
   /**
    * Method and event type share the name PSEvent.
    */
   public void PSEvent(PSEvent evt);
}
