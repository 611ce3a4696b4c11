package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of the time elapsed while a macro waits for its next screens. */
public interface MacroTickTockListener extends EventListener
{
   /**
    * The timing counts come through the event's getters.
    */
   public void macroTickTockEvent(MacroTickTockEvent evt);
}
