/*
 * Holds a message text and its title, both fixed at construction; note that the constructor takes
 * the message before the title.
 */
package com.ibm.eNetwork.beans.HOD.event;

/** A macro shows a message. */
public class MacroMessageEvent extends HODEvent
{
   private String message;
   private String title;

   public MacroMessageEvent(Object source, String message, String title)
   {
      super(source);
      this.message = message;
      this.title = title;
   }

   public String getMessage()
   {
      return message;
   }

   public String getTitle()
   {
      return title;
   }
}
