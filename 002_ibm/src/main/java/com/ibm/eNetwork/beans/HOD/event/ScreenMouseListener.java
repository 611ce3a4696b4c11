package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of mouse events on the screen. */
public interface ScreenMouseListener extends EventListener
{
   /**
    * Gets the same ScreenMouseEvent type as ScreenMotionListener.
    */
   public void mouseEvent(ScreenMouseEvent e);
}
