package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told when a macro plays a screen it has already played. */
public interface MacroLoopListener extends EventListener
{
   /**
    * The repeated screen comes through evt.getScreen().
    */
   public void macroLoopEvent(MacroLoopEvent evt);
}
