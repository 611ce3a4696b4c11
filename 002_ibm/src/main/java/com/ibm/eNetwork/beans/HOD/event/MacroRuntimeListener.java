package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of a playing macro's state changes, prompts, extracts, messages, traces and errors. */
public interface MacroRuntimeListener extends EventListener
{
   /**
    * Six callbacks; an implementer must supply every one, even if unused.
    */
   public void macroStateEvent(MacroStateEvent evt);
   public void macroPromptEvent(MacroPromptEvent evt);
   public void macroExtractEvent(MacroExtractEvent evt);
   public void macroMessageEvent(MacroMessageEvent evt);
   public void macroTraceEvent(MacroTraceEvent evt);
   public void macroErrorEvent(MacroErrorEvent evt);
}
