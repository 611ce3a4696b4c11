package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told of mouse motion on the screen. */
public interface ScreenMotionListener extends EventListener
{
   /**
    * Motion arrives as ScreenMouseEvent, the same type ScreenMouseListener gets.
    */
   public void mouseMotionEvent(ScreenMouseEvent e);
}
