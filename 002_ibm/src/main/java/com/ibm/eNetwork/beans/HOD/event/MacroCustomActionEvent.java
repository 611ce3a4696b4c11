/*
 * Holds the custom action's id and argument string exactly as passed in; both stay fixed once
 * constructed, since no setters exist.
 */
package com.ibm.eNetwork.beans.HOD.event;

/** A macro runs a custom action. */
public class MacroCustomActionEvent extends HODEvent
{
   private String id;
   private String args;

   public MacroCustomActionEvent(Object source, String id, String args)
   {
      super(source);
      this.id = id;
      this.args = args;
   }

   public String getID()
   {
      return id;
   }

   public String getArgs()
   {
      return args;
   }
}
