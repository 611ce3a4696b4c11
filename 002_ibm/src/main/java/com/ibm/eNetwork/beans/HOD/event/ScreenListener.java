package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told when a box is selected or unselected on the screen, or a URL is clicked. */
public interface ScreenListener extends EventListener
{
   /**
    * All three callbacks receive the same ScreenEvent type.
    */
   public void boxSelected(ScreenEvent e);

   public void boxUnSelected(ScreenEvent e);

   public void URLSelected(ScreenEvent e);
}
