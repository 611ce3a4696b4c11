package com.ibm.eNetwork.beans.HOD.event;

/** The new OIA indicator bits, the mask of those changed and the extra data. */
public class OIAEvent extends HODEvent
{
   private long newState;
   private long changedMask;
   private String data;

   public OIAEvent(Object source, long newState, long changedMask, String data)
   {
      super(source);
      this.newState = newState;
      // A bit set in changedMask marks that bit as changed, e.g. mask 5 means bits 0 and 2; read
      // their values from newState.
      this.changedMask = changedMask;
      this.data = data;
   }

   public long getNewState()
   {
      return newState;
   }

   public long getChangedMask()
   {
      return changedMask;
   }

   public String getData()
   {
      return data;
   }
}
