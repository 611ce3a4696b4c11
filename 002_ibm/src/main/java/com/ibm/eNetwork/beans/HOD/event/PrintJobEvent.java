package com.ibm.eNetwork.beans.HOD.event;

/** A print job event with its code and extra information, as the ECL layer reports them. */
public class PrintJobEvent extends HODEvent
{
   private int event;
   private int eventCode;
   private String extra;

   public PrintJobEvent(Object source, int event, int eventCode, String extra)
   {
      super(source);
      this.event = event;
      this.eventCode = eventCode;
      // event, eventCode and extra are passed through unchanged; nothing checks extra for null.
      this.extra = extra;
   }

   public int getEvent()
   {
      return event;
   }

   public int getEventCode()
   {
      return eventCode;
   }

   public String getEventExtraInformation()
   {
      return extra;
   }
}
