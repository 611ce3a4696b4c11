package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Runs and stops a macro's custom actions. */
public interface MacroCustomActionListener extends EventListener
{
   public void execute(MacroCustomActionEvent evt);
   /**
    * halt gets the same event type as execute, so the id is available.
    */
   public void halt(MacroCustomActionEvent evt);
}
