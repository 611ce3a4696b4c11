package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of the screen and extract action of each extract a macro runs. */
public interface MacroExtractCoordListener extends EventListener
{
   /**
    * Gets the screen and extract through the event's getters.
    */
   public void macroExtractCoordEvent(MacroExtractCoordEvent evt);
}
