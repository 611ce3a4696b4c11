/*
 * Holds the colour remap data handed in at construction for listeners to read; no method here
 * replaces it afterwards.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.ColorRemapData;

/** Carries the changed colour remap data. */
public class ColorRemapEvent extends HODEvent
{
   private ColorRemapData data;

   public ColorRemapEvent(Object source, ColorRemapData data)
   {
      super(source);
      this.data = data;
   }

   public ColorRemapData getColorRemapData()
   {
      return data;
   }
}
