package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of each action executed and each screen compared while a macro plays. */
public interface MacroDebugListener extends EventListener
{
   /**
    * Four callbacks; an implementer must supply all of them, even unused ones.
    */
   public void executeAction(MacroDebugActionEvent evt);
   public void screensCompared(MacroRecoDebugEvent evt);
   public void macroDebugStop(MacroDebugStopEvent evt);
   public void macroDebugStart(MacroDebugStartEvent evt);
}
