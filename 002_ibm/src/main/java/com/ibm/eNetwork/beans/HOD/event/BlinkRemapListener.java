package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told when the blink remapping changes. */
public interface BlinkRemapListener extends EventListener
{
   /**
    * The new data is read through evt.getBlinkRemapData().
    */
   public void remapBlink(BlinkRemapEvent evt);
}
