package com.ibm.eNetwork.beans.HOD.event;

import java.util.Enumeration;
import java.util.Vector;

/** The outcome of parsing a macro: an error flag and the stats of the lines that failed. */
public class MacroParseEvent extends HODEvent
{
   /**
    * false until setStatus(true), so a new event reports success.
    */
   private boolean error;
   private Vector stats = new Vector();

   public MacroParseEvent(Object source)
   {
      super(source);
   }

   /** true marks the parse as failed. */
   public void setStatus(boolean error)
   {
      this.error = error;
   }

   public boolean getStatus()
   {
      return error;
   }

   public void addParseStat(MacroParseStat stat)
   {
      stats.addElement(stat);
   }

   public Enumeration parseStats()
   {
      // Enumerates the stats in the order addParseStat received them.
      return stats.elements();
   }
}
