/*
 * Carries only its source; it adds no data of its own.
 */
package com.ibm.eNetwork.beans.HOD.event;

/** Macro debugging stops. */
public class MacroDebugStopEvent extends HODEvent
{

   public MacroDebugStopEvent(Object source)
   {
      super(source);
   }
}
