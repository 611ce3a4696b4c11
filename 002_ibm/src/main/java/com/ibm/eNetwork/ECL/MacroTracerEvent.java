/*
 * Carries one macro trace record built by MacroTracer, holding either message text or a message ID
 * plus parameters, and formats it through toString.
 */
package com.ibm.eNetwork.ECL;

/**
 * This class represents the event for MacroTracer class.
 */

public class MacroTracerEvent
{
  int id;
  int level;
  String source;
  String date;
  String message;
  String messageId;
  Object[] parms;

  //Used for trace events.
  MacroTracerEvent(int level,
		   int id,
		   String date,
		   String source,
		   String message)
  {
    this.level = level;
    this.id = id;
    this.date = date;
    this.source = source;
    this.message = message;
    this.messageId = messageId;
    this.parms = parms;
  }

  //Used for error events
  MacroTracerEvent(int level,
		   int id,
		   String date,
		   String source,
		   String messageId,
                   Object[] parms)
  {
    this.level = level;
    this.id = id;
    this.date = date;
    this.source = source;
    // Leaving message null makes toString print messageId instead.
    this.message = null;
    this.messageId = messageId;
    this.parms = parms;
  }

  public Object[] getParms()
  {
    return parms;
  }

  public String getMessageID()
  {
    return messageId;
  }

  public int getMessageLevel()
  {
    return level;
  }

  public int getID()
  {
    return id;
  }

  public String getDate()
  {
    return date;
  }

  public String getSource()
  {
    return source;
  }

  public String getMessage()
  {
    return message;
  }

  public String toString()
  {
    String retVal;

    //Don't go around making Strings if macro trace is turned off.
    if (!MacroTracer.macroTracerOn)
      return null;

    // LEVEL1 output omits the source and any other level includes it; for example id 5, date d,
    // source s and message m give "5 d m" at LEVEL1 and "5 d s m" otherwise.
    if (level == MacroTracer.LEVEL1)
    {
      retVal = new StringBuffer().append(id).append(" ").append(date).append(" ").
		 append(message == null ? messageId : message).toString();
    }
    else
    {
      retVal = new StringBuffer().append(id).append(" ").append(date).append(" ").append(source).append(" ").
		 append(message == null ? messageId : message).toString();
    }

    return retVal;
  }
}
