/*
 * Holds the blink remap data handed in at construction for listeners to read; no method here
 * replaces it afterwards.
 */
package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.beans.HOD.BlinkRemapData;

/** Carries the changed blink remap data. */
public class BlinkRemapEvent extends HODEvent
{
   private BlinkRemapData data;

   public BlinkRemapEvent(Object source, BlinkRemapData data)
   {
      super(source);
      this.data = data;
   }

   public BlinkRemapData getBlinkRemapData()
   {
      return data;
   }
}
