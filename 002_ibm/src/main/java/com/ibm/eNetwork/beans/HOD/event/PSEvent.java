package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.event.ECLPSEvent;

/** 
 * The <CODE>PSEvent</CODE> class is used to pass information about events 
 * occurring with the PS or OIA of the session.
 **/

public class PSEvent extends HODEvent
{
   // These are the fields for the object.

   protected ECLPS ps;
   protected int start;
   protected int end;
   protected boolean bCursorVisible;

   /**  
    * This constructor sets up an object to pass information about events occurring
    * with the PS or OIA.
    * @param source The <CODE>Object</CODE>
    * that generated the event should be passed into the constructor.
    * @param evt The <code>ECLPSEvent</code> object whose data is copied into this event.
    */

   public PSEvent(Object source, ECLPSEvent evt)
   {
    // Call the superclass with the source Object.

    super(source);

    // Obtain the data from the ECLPSEvent and save it locally.

    ps = evt.GetPS();
    // The values are copied when the event is built, so later changes to evt do not reach this
    // event. The ps reference is shared, not copied.
    start = evt.GetStart();
    end = evt.GetEnd();
    bCursorVisible = evt.GetCursorVisible();
    return;
   }

   /**
    * Returns the reference to the <CODE>ECLPS</CODE>
    * associated with this event.
    * @return Returns the reference to the ECLPS object upon which the event occurred.
    */

   public final ECLPS getPS()
   {
    // Return the value in the ECLPS field.

    return ps;
   }

   /**
    * Retrieves the lowest offset in the PS that has been updated by the 
    * event.
    * @return The offset start value of the new screen information is returned.
    */

   public int getStart()
   {
      // Return the start field that was initialized to the value of
      // the beginning offset of the change when the event was
      // created.

      return start;
   }

   /**
    * Retrieves the highest offset in the PS that has been updated by the
    * event.
    * @return The offset end value of the new screen information.
    */

   public int getEnd()
   {
      // Return the end field that was initialized to the value of
      // the ending offset of the change when the event was
      // created.

      return end;
   }

   /**
    * Returns whether the cursor is visible after the update.
    * @return true if the cursor is visible, or false otherwise.
    */

   public boolean getCursorVisible()
   {
      // Return the bCursorVisible field to the caller.

      return bCursorVisible;
   }
}
