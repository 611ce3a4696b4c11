/*
 * Carries only its source; it adds no data of its own.
 */
package com.ibm.eNetwork.beans.HOD.event;

/** Macro debugging starts. */
public class MacroDebugStartEvent extends HODEvent
{

   public MacroDebugStartEvent(Object source)
   {
      super(source);
   }
}
