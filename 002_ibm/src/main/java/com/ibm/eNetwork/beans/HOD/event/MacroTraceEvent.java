/*
 * Pairs an integer trace type with its data string; both are fixed at construction and returned
 * unchanged by the getters.
 */
package com.ibm.eNetwork.beans.HOD.event;

/** A macro trace action ran. */
public class MacroTraceEvent extends HODEvent
{
   private int type;
   private String data;

   public MacroTraceEvent(Object source, int type, String data)
   {
      super(source);
      this.type = type;
      this.data = data;
   }

   public int getType()
   {
      return type;
   }

   public String getData()
   {
      return data;
   }
}
