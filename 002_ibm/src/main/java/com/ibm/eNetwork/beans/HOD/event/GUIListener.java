package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/**
 * Receives the GUI events (e.g. [startmacro]) a presentation space passes to its emulator.
 */
public interface GUIListener extends EventListener
{
   /**
    * Method and event type share the name GUIEvent; Java allows both.
    */
   public void GUIEvent(GUIEvent event);
}
