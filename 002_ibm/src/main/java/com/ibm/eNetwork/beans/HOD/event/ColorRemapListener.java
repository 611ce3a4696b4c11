package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventListener;

/** Told when the colour remapping changes. */
public interface ColorRemapListener extends EventListener
{
   /**
    * The new mapping is read through evt.getColorRemapData().
    */
   public void remapColor(ColorRemapEvent evt);
}
