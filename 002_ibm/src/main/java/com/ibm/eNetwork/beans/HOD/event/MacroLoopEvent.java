/*
 * Holds the macro screen being played again, set once in the constructor with no way to change it.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.MacroScreen;

/** A macro plays a screen again. */
public class MacroLoopEvent extends HODEvent
{
   private MacroScreen screen;

   public MacroLoopEvent(Object source, MacroScreen screen)
   {
      super(source);
      this.screen = screen;
   }

   public MacroScreen getScreen()
   {
      return screen;
   }
}
