/*
 * Carries the macro's prompts, fixed at construction, together with a cancel flag that any
 * listener may set.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.MacroPrompts;

/** A macro asks for the values of its prompts. */
public class MacroPromptEvent extends HODEvent
{
   private MacroPrompts prompts;

   public MacroPromptEvent(Object source, MacroPrompts prompts)
   {
      super(source);
      this.prompts = prompts;
   }

   public MacroPrompts getPrompts()
   {
      return prompts;
   }

   /**
    * Starts false and stays false unless some listener calls setCancel(true).
    */
   private boolean cancel;

   public void setCancel(boolean cancel) { this.cancel = cancel; }
   public boolean getCancel()            { return cancel; }
}
