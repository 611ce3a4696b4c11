package com.ibm.eNetwork.beans.HOD.event;

import java.awt.AWTEvent;

/** Keystrokes to send to the host (a mnemonic string) ; the input event that produced them, if any, is not kept. */
public class SendKeyEvent extends HODEvent
{
   private String keys;

   /**
    * inputEvent is never read, so null may be passed.
    */
   public SendKeyEvent(Object source, String keys, AWTEvent inputEvent)
   {
      super(source);
      this.keys = keys;
   }

   public String getKeys()
   {
      return keys;
   }
}
