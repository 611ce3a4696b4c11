package com.ibm.eNetwork.beans.HOD.event;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.beans.HOD.Screen;
import com.ibm.eNetwork.beans.HOD.Terminal;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

/** 
 *  This class is passed in events that occur in the Java bean pertaining to
 *  the mouse.<p>
 *  The <CODE>getComponent()</CODE> method tells consumers on which
 *  part of the terminal (text, OIA or border) the event occurred.
 **/

public class ScreenMouseEvent  extends EventObject
{ 
   /**
    * Flags an event as a mouse click or release event.
    */
   public	static final short MOUSE_EVENT = 1;

   /**
    * Flags an event as a mouse motion event.
    */
   public	static final short MOTION_EVENT = 2;

   /**
    * Flags that the component that has trapped the mouse event is the Text pane.
    */
   public	static final short TEXT = 3;

   /**
    * Flags that the component that has trapped the mouse event is the OIA.
    */
   public	static final short OIA = 4;

   /**
    * Flags that the component that has trapped the mouse event is the border area.
    */
   public	static final short BORDER = 5;

   // These are the fields for the object.

   private int type = -1;
   /**
    * These defaults apply only until the constructor runs; the constructor overwrites all four
    * fields.
    */
   private ECLPS ps = null;
   /**
    * The default of 3 equals TEXT.
    */
   private int componentType = 3;
   private MouseEvent mouseEvent = null;

   // Constructor passing the original mouse event.

   /**
    *  Constructor initializing the object with all of the important information for
    *  the <CODE>ScreenMouseEvent</CODE>.
    *  @param objSource Object that fired the event
    *  @param thePs ECLPS associated with the Terminal generating this event
    *  @param theType <CODE>MOUSE_EVENT</CODE> or <CODE>MOTION_EVENT</CODE>
    *  @param component <CODE>TEXT</CODE>, <CODE>OIA</CODE>, or <CODE>BORDER</CODE>
    *  @param mouseEventOriginal Fully constructed MouseEvent object
    */

   public ScreenMouseEvent(Object objSource, ECLPS thePs, int theType, int component, MouseEvent mouseEventOriginal)
   {
     // Call super, passing the source.

     super(objSource);

     // Load the fields of the object.

     ps = thePs;
     // Neither type nor component is checked against the constants. An unknown component falls
     // through to the raw-pixel path in getRowCol.
     type = theType;
     componentType = component;
     // mouseEventOriginal must not be null; getX, getY, getRowCol, translatePoint and
     // getClickCount all dereference it.
     mouseEvent = mouseEventOriginal;
   }

   /**
    *  This method retrieves the reference to the <CODE>ECLPS</CODE>
    *  contained in the <CODE>ScreenMouseEvent</CODE> being processed.
    */

   public ECLPS getPS()
   {
   // Return the reference to the ECLPS object associated
   // with the Java bean that the event occurred upon.

    return ps;
   }

   /**
    *  This method returns the type of <CODE>ScreenMouseEvent</CODE> occurring on the
    *  display. The types possible are:<br><br>
    *  <CODE>MOUSE_EVENT</CODE><br>
    *  <CODE>MOTION_EVENT</CODE>
    */

   public int getType()
   {
   // Return the type of ScreenMouseEvent occurring.

    return type;
   }

   /**
    *  This method returns the component of <CODE>ScreenMouseEvent</CODE> occurring on the
    *  display. The components possible are:<br><br>
    *  <CODE>BORDER</CODE><br>
    *  <CODE>TEXT</CODE><br>
    *  <CODE>OIA</CODE>
    */

   public int getComponent()
   {
   // Return the component on which the event occurred.

     return componentType;
   }

   /**
    *  Translates the point from the component system into the Java bean's coordinate
    *  system.
    */

   public Point translatePoint()
   {
     // Get the component in which the event occurred.

     Point point;
     // The object variable is never read.
     Component component = mouseEvent.getComponent();
     Object object = null;

     // Determine if the component on which the event occurred is
     // the border board.

     if (componentType == ScreenMouseEvent.BORDER)
     {
        // No translation relative to another component is needed.

        point = new Point(getX(), getY());
     }
     else
        // Offset the point by the location of the component.

        point = new Point(getX()+component.getLocation().x, getY()+component.getLocation().y);

    // Example: a click at (10, 5) on a component located at (0, 20) gives (10, 25).
    return point;
   }

   /**
    *  This method returns the <I>X</I> coordinate of the point on the display where
    *  the <CODE>ScreenMouseEvent</CODE> occurred.
    */

   public int getX()
   {
   // Return the X point location of the mouse event.

    return mouseEvent.getX();
   }

   /**
    *  This method returns the <I>Y</I> coordinate of the point on the display where
    *  the <CODE>ScreenMouseEvent</CODE> occurred. 
    */

   public int getY()
   {
     // Return the Y point location of the mouse event.

    return mouseEvent.getY();
   }

   /**
    *  Converts the location of a mouse event into row and column on the Java bean
    *  display to where the event occurred.
    *  The row number is located in the <I>y</I> field of the <CODE>Point</CODE>
    *  object, and the column number is located in the <I>x</I> field of the <CODE>Point</CODE>
    *  object.
    */

   public Point getRowCol()
   {
     // The source must be a Terminal or a Screen; any other type throws ClassCastException. For
     // OIA events y is forced to 0, so only the column is meaningful. For BORDER and unknown
     // components, raw pixels are returned, so getRow and getCol then give y and x in pixels.
     if (componentType == ScreenMouseEvent.TEXT)
        if (source instanceof Terminal)
           return ((Terminal)source).getRowCol(mouseEvent.getX(), mouseEvent.getY());
        else
            return ((Screen)source).getRowCol(mouseEvent.getX(), mouseEvent.getY());
      else if (componentType == ScreenMouseEvent.OIA)
         if (source instanceof Terminal)
           return ((Terminal)source).getRowCol(mouseEvent.getX(), 0);
         else
            return ((Screen)source).getRowCol(mouseEvent.getX(), 0);
      else
         // Return the point in the coordinates because no
         // logical translation of a point into row and column
         // has been defined for that type.

         return new Point(getX(), getY());
   }

   /**
    *  This method returns the row associated with the x,y position in the Java bean's
    *  coordinates system (panel).
    */

   public int getRow()
   {
   // Return the row associated with the x,y position in the
   // Java bean's display panel.

    return (getRowCol()).y;
   }

   /**
    *  This method returns the column associated with the x,y position in the Java
    *  bean's coordinates system (panel).
    */

   public int getCol()
   {
   // Return the column associated with the x,y position in the
   // Java bean's display panel.

    return (getRowCol()).x;
   }

   /**
    * Returns the original <code>MouseEvent</code>.
    * @return the original <code>MouseEvent</code> of this event.
    */
   public MouseEvent getMouseEvent()
   {
     // This is the same MouseEvent instance that was passed to the constructor, not a copy.
     return mouseEvent;
   }

   /**
    * Returns the number of mouse clicks associated with the <code>ScreenMouseEvent</code>.
    * @return the number of mouse clicks associated with the <code>ScreenMouseEvent</code>
    */
   public int getClickCount()
   {
     return mouseEvent.getClickCount();
   }
}
