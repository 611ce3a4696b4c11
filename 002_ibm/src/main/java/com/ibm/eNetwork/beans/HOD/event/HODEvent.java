package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventObject;

/** 
 * An abstract class used to identify the top of the HOD.event.* events.
 **/

public abstract class HODEvent  extends EventObject
{  
   /**
    * The flag starts false and can only be set to true; nothing here clears it. A reused event
    * therefore stays consumed after setSource.
    */
   private boolean consumed = false;
    
   protected HODEvent(Object source)
   {
      super(source);
   }
    
   /**
    * This method is called to set the source of the event object. This could be useful
    * where the event object is reused and the source needs to be reset prior
    * to firing the event.
    * @param source The <CODE>Object</CODE> to set as the source of the event.
    */
   
   public final void setSource(Object source)
   {
      // This writes the protected source field inherited from EventObject, so an event object can
      // be refired for a new source. The consumed flag is not reset.
      this.source = source;
      return;
   }

   /**
    * Marks this event as consumed, changing the
    * value returned by <CODE>isConsumed</CODE>.
    * @see #isConsumed
    */
   public final void consume()
   {
      this.consumed = true;
   }

   /**
    * Returns whether the event has been consumed.
    *  
    * @return True if the event has been consumed; false otherwise.
    */
   public final boolean isConsumed()
   {
      return consumed;
   }
}
