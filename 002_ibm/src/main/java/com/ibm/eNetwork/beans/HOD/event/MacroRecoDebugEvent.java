/*
 * Wraps a screen recognition debug event together with the macro's screen list and the screen
 * being tested; the match result is set separately through setMatch and stays false until then.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.eNetwork.ECL.screenreco.event.ECLRecoDebugEvent;
import com.ibm.eNetwork.beans.HOD.MacroScreen;
import com.ibm.eNetwork.beans.HOD.MacroScreens;

/** A macro compared one of its screens with the presentation space. */
public class MacroRecoDebugEvent extends HODEvent
{
   private ECLRecoDebugEvent reco;
   private MacroScreens screens;
   private MacroScreen screen;
   private boolean match;

   public MacroRecoDebugEvent(Object source, ECLRecoDebugEvent reco, MacroScreens screens, MacroScreen screen)
   {
      super(source);
      this.reco = reco;
      this.screens = screens;
      this.screen = screen;
   }

   public void setMatch(boolean match) { this.match = match; }
   public boolean isMatch()            { return match; }
   public MacroScreen getScreen()      { return screen; }
   public MacroScreens getScreens()    { return screens; }
   /**
    * Forwards the call to the wrapped recognition event, so it throws a NullPointerException if
    * that event was passed in as null.
    */
   public ECLScreenDesc getDescription() { return reco.GetDescription(); }

   /** The presentation space's value for a descriptor; none is kept here. */
   public ECLScreenDescriptor getActual(ECLScreenDescriptor d)
   {
      return null;
   }

   /**
    * Passes s to its own Format method with fixed arguments, so every string is formatted the same
    * way; s must not be null.
    */
   public String formatSDString(ECLSDString s)
   {
      return s.Format(0, true);
   }
}
