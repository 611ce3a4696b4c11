/*
 * Reports a wait for the next screens as three integers, timeout, elapsed and remaining, all fixed
 * at construction; the code stores them as given and does not check that elapsed plus remaining
 * equals timeout.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.MacroNextScreens;

/** Time passes while a macro waits for its next screens. */
public class MacroTickTockEvent extends HODEvent
{
   private MacroNextScreens nextScreens;
   private int timeout;
   private int elapsed;
   private int remaining;

   public MacroTickTockEvent(Object source, MacroNextScreens nextScreens, int timeout, int elapsed, int remaining)
   {
      super(source);
      this.nextScreens = nextScreens;
      this.timeout = timeout;
      this.elapsed = elapsed;
      this.remaining = remaining;
   }

   public MacroNextScreens getNextScreens()
   {
      return nextScreens;
   }

   public int getTimeout()
   {
      return timeout;
   }

   public int getElapsed()
   {
      return elapsed;
   }

   public int getRemaining()
   {
      return remaining;
   }
}
