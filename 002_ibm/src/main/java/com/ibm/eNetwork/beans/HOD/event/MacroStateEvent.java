/*
 * Holds the integer state given at construction; the screen, line and ECL error are optional
 * extras set afterwards, and each stays null until its setter runs.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.beans.HOD.MacroScreen;

/** A macro's state changed. */
public class MacroStateEvent extends HODEvent
{
   private int state;

   public MacroStateEvent(Object source, int state)
   {
      super(source);
      this.state = state;
   }

   public int getState()
   {
      return state;
   }

   /**
    * Unlike state, these three have setters, so a sender may attach only the ones that apply.
    */
   private MacroScreen screen;
   private String line;
   private ECLErr eclErr;

   public void setMacroScreen(MacroScreen screen) { this.screen = screen; }
   public MacroScreen getMacroScreen()            { return screen; }
   public void setLine(String line)               { this.line = line; }
   public String getLine()                        { return line; }
   public void setECLErr(ECLErr eclErr)           { this.eclErr = eclErr; }
   public ECLErr getECLErr()                      { return eclErr; }
}
