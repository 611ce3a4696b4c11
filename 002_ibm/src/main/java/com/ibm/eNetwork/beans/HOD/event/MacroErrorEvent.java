/*
 * Pairs a message text with an integer id; both are fixed at construction and returned unchanged
 * by the getters.
 */
package com.ibm.eNetwork.beans.HOD.event;

/** A macro met an error while playing. */
public class MacroErrorEvent extends HODEvent
{
   private String msg;
   private int id;

   public MacroErrorEvent(Object source, String msg, int id)
   {
      super(source);
      this.msg = msg;
      this.id = id;
   }

   public String getMessage()
   {
      return msg;
   }

   public int getID()
   {
      return id;
   }
}
