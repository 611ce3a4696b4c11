package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Receives keystrokes to send to the host. */
public interface SendKeyListener extends EventListener
{
   /**
    * Called with each SendKeyEvent fired to this listener.
    */
   public void sendKeys(SendKeyEvent e);
}
