package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of print job events; returns true when it handled the event. */
public interface PrintJobListener extends EventListener
{
   /**
    * Unlike the other listeners here, this one returns a value.
    */
   public boolean PrintJobEvent(PrintJobEvent evt);
}
