package com.ibm.eNetwork.beans.HOD.event;

import java.awt.Insets;
import java.net.URL;
import java.util.EventObject;

/**
 *  This class is used to obtain information about screen events.
 *
 */

public class ScreenEvent extends EventObject
{
   /**
    * Indicates that the user clicked on a link.
    */
   public static final short URL_SELECTED = 2;

   /**
    * Indicates that a selection was made on the screen.
    */
   public static final short BOX_SELECTED = 0;

   /**
    * Indicates that a selection which was being made has now ended, just like a
    * mouseUp event.
    */
   public static final short BOX_UNSELECTED = 1;

   /**
    * When type is -1, no constructor has run its assignment; every constructor overwrites it.
    */
   private int type = -1;
   private Insets insets = null;
   private URL url = null;
   private int unselectedFor = -1;

   /**
    *  This constructor accepts the specified type. When using this method, the insets
    *  are all 0 and the URL field is null.  The type can be one of the following:<br><br>
    *  <CODE>BOX_SELECTED<CODE><br><CODE>BOX_UNSELECTED</CODE>
    */

   public ScreenEvent(Object source, int typeCode)
   {
     // A fresh zero Insets is built for each event, so callers that modify the returned insets do
     // not affect other events.
     this(source, typeCode, new Insets(0,0,0,0), null);
   }

   /**
    *  This constructor accepts the <CODE>type</CODE>
    * and <CODE>URL</CODE> fields. The type can be one of the following:<br><br>
    * <CODE>BOX_SELECTED<CODE><br><CODE>BOX_UNSELECTED</CODE>
    */

   public ScreenEvent(Object source, int typeCode, URL urlAddress)
   {
     // A URL can be passed here with any type code. Only URL_SELECTED is documented to carry a
     // URL.
     this(source, typeCode, new Insets(0,0,0,0), urlAddress);
   }

   /**
    *  This constructor accepts the <CODE>type</CODE>
    *  and <CODE>Insets</CODE> fields. The type can be one of the following:<br><br>
    *  <CODE>BOX_SELECTED<CODE><br><CODE>BOX_UNSELECTED</CODE>
    */

   public ScreenEvent(Object source, int typeCode, Insets insetsCoords)
   {
     // The insets object is stored by reference, and the URL is null.
     this(source, typeCode, insetsCoords, null);
   }

   /**
    *  This constructor accepts the <CODE>type</CODE>, <CODE>Insets</CODE>,
    *  and <CODE>URL</CODE> fields. The type can be one of the following:<br><br>
    *  <CODE>BOX_SELECTED<CODE><br><CODE>BOX_UNSELECTED</CODE>
    *  <br><br>If <CODE>type</CODE> is <CODE> URL_SELECTED</CODE>, the <CODE>URL</CODE> field will contain
    *  the <CODE>URL</CODE> associated with the link selected by the user.
    */

   public ScreenEvent(Object source, int typeCode, Insets insetsCoords, URL urlAddress)
   {
     // All shorter constructors delegate here, so this is the one place that sets the fields. The
     // type code is not checked against the three constants.
     super(source);
     type = typeCode;
     insets = insetsCoords;
     url = urlAddress;
   }

   /**
    *  Indicates the type of event that occurred. The possible return values include:<br><br>
    *  <CODE>BOX_SELECTED<CODE><br><CODE>BOX_UNSELECTED</CODE><br><CODE>URL_SELECTED<CODE>
    */

   public int getType()
   {
      // Return the type of the event.

      return type;
   }

   /**
    *  Retrieves the <CODE>insets</CODE> coordinates associated with the event.
    */

   public Insets getInsets()
   {
      // Return the insets of where the event occurred.
      return insets;
   }

   /**
    *  Returns either the <CODE>URL</CODE>
    *  associated with the link that was selected or null, based on the
    *  type of event.
    */

   public URL getURL()
   {
      // Return the URL of where the event occurred.

      return url;
   }

   /**
    *  Returns the unselected-for value of this event, or -1 if it was not set.
    */

   public int getUnselectedFor()
   {
	// The value stays -1 until setUnselectedFor is called; no constructor sets it.
	return unselectedFor;
   }

   /**
    *  Sets the unselected-for value of this event.
    *  
    *  @param unselectedFor is returned by getUnselectedFor().
    */

   public void setUnselectedFor(int unselectedFor)
   {
      this.unselectedFor = unselectedFor;
   }

}
