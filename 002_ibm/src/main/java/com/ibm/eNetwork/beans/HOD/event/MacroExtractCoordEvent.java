/*
 * Pairs the macro screen with the extract action run on it, both set once in the constructor and
 * returned as given, so a listener can tell which screen an extract applies to.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.MacroActionExtract;
import com.ibm.eNetwork.beans.HOD.MacroScreen;

/** A macro runs an extract action on a screen. */
public class MacroExtractCoordEvent extends HODEvent
{
   private MacroScreen screen;
   private MacroActionExtract extract;

   public MacroExtractCoordEvent(Object source, MacroScreen screen, MacroActionExtract extract)
   {
      super(source);
      this.screen = screen;
      this.extract = extract;
   }

   public MacroScreen getScreen()
   {
      return screen;
   }

   public MacroActionExtract getExtract()
   {
      return extract;
   }
}
