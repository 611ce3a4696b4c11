package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of operator information area changes. */
public interface OIAListener extends EventListener
{
   /**
    * Method and event type share the name OIAEvent.
    */
   public void OIAEvent(OIAEvent evt);
}
