package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told whether a macro's script parsed. */
public interface MacroParseListener extends EventListener
{
   /**
    * No event argument: a passing parse carries no stats.
    */
   public void parsePassed();
   public void parseFailed(MacroParseEvent evt);
}
