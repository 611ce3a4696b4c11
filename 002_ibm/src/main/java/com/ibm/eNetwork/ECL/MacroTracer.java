package com.ibm.eNetwork.ECL;

import java.util.Vector;

/**
 * Passes macro trace events to registered listeners when macro tracing
 * is turned on.
 */

public class MacroTracer
{
  Vector listener = new Vector();

  public static int macroTracerLevel = -1;
  public static boolean macroTracerOn = false;
  public static final int LEVEL1 = 1;
  public static final int LEVEL2 = 2;

  public boolean isMacroTracerOn()
  {
    return macroTracerOn;
  }

  public int getMacroTracerLevel()
  {
    return macroTracerLevel;
  }
  public void setMacroTracer(boolean setting)
  {
    macroTracerOn = setting;
  }

  public void setMacroTracerLevel(int level)
  {
    macroTracerLevel = level;
  }

  public synchronized void addMacroTracerListener(MacroTracerListener macroTracerListener)
  {
    this.listener.addElement(macroTracerListener);
  }

  public synchronized void removeMacroTracerListener(MacroTracerListener macroTracerListener)
  {
    this.listener.removeElement(macroTracerListener);
  }
  /*======================================================================
   * Sends a trace event to the listeners if tracing is on, the level
   * does not exceed the tracer level and there are listeners.
   *
   * level    - trace level (LEVEL1 or LEVEL2)
   * id       - trace message ID
   * date     - time stamp
   * source   - applet name/macro id
   * message  - message text
   =====================================================================*/
  public void macroTracerMessage(int level,
			      int id,
			      String date,
			      String source,
			      String message)
  {
    if (macroTracerOn)
    {
      if (!(level > macroTracerLevel) && !listener.isEmpty())
      {
        MacroTracerEvent event = new MacroTracerEvent(level,id,date,source,message);
        fireEvent(event);
      }
    }
  }
    /*======================================================================
   * Variant of macroTracerMessage taking a message ID and its parameters.
   =====================================================================*/
  public void macroTracerMessage(int level,
			       	 int id,
				 String date,
				 String source,
				 String messageID,
			         Object[] parms)
  {
    if (macroTracerOn)
    {
      if (!(level > macroTracerLevel) && !listener.isEmpty())
      {
        MacroTracerEvent event = new MacroTracerEvent(level,id,date,source,messageID,parms);
        fireEvent(event);
      }
    }
  }

  /*______synchronized________ void fireEvent(MacroTracerEvent event)
    |
    | Fire all Macro events.
    |_________________________________________________________________*/
  synchronized void fireEvent(MacroTracerEvent event)
  {


    for (int i = 0; i < listener.size(); i++)
    {
      ((MacroTracerListener) listener.elementAt(i)).macroTracerEvent(event);
    }
  }
}
