package com.ibm.eNetwork.ECL.event;

import com.ibm.eNetwork.ECL.ECLPS;

import java.awt.Image;
import java.awt.Rectangle;

/**
* The ECLPSGraphicsEvent class carries graphics information of an ECLPS
* to interested listeners.
*
*/
public class ECLPSGraphicsEvent
{

	/** EVENT: the graphics cursor on */
	public static final int GRAPHICS_CURSOR_ON    = 1;
	/** EVENT: the graphics cursor off */
	public static final int GRAPHICS_CURSOR_OFF   = 2;
	/** EVENT: activate the graphics data */
	public static final int GRAPHICS_ACTIVATED   = 3;
	/** EVENT: deactivate the graphics data */
	public static final int GRAPHICS_DEACTIVATED   = 4;
	/** EVENT: updating the graphics data */
	public static final int GRAPHICS_UPDATED   = 5;


	/**
	 * Expected to hold one of the GRAPHICS_* constants; no check is made on it.
	 */
	private int id;
	
	/**
	 * This class does not extend ECLEvent, so its source is typed as an ECLPS and kept in its own
	 * field.
	 */
	private ECLPS source;
	private Image image;
	private Rectangle rectangle;


/**
* This constructor accepts both the event source and ID as parameters.
* @param eclps The ECLPS object.
* @param eid Event id.
*/
public ECLPSGraphicsEvent(ECLPS eclps, int eid )
{
    // With the two-argument constructor, image and rectangle stay null.
    setSource( eclps );
    setID( eid );
}

/**
* This constructor accepts the event source, ID and an image
* 
* @param eclps The ECLPS object.
* @param eid Event id.
* @param image The image of the ECLPS's graphics information.
*/
public ECLPSGraphicsEvent(ECLPS eclps, int eid, Image image )
{
    // With this constructor, the rectangle stays null.
    setSource( eclps );
    setID( eid );
    setImage(image);
}

/**
* This constructor accepts the event source, ID, an image and a rectangle
* 
* @param eclps The ECLPS object.
* @param eid Event id.
* @param image The image of the ECLPS's graphics information.
* @param rectangle The rectangle of the ECLPS's graphics information.
*/
public ECLPSGraphicsEvent(ECLPS eclps, int eid, Image image, Rectangle rectangle)
{
    setSource( eclps );
    setID( eid );
    setImage(image);
    setRectangle(rectangle);
}


/**
* The setSource sets the source of the event to the ECLPS object which triggered the event.
* @param b The ECLPS object which triggered the event.
*/
public void setSource(ECLPS b)
{
    source = b;
}

/**
* The getSource gets the ECLPS object which triggered the event.
* @return eclps The ECLPS object which triggered the event.
*/
public ECLPS getSource()
{
    return source;
}

/**
* SetID sets the ID of the event.
* @param i The event ID.
*/
public void setID(int i)
{
    id = i;
}

/**
* getID gets the ID of the event.
* @return i The event ID.
*/
public int getID()
{
    return id;
}


/**
 * Image of the presentation space graphics; it may be null.
 */
public void setImage(Image image)
{
   this.image = image;
}

public Image getImage()
{
   return image;
}

/**
 * Rectangle of the presentation space graphics; it may be null.
 */
public void setRectangle(Rectangle rectangle)
{
   this.rectangle = rectangle;
}

public Rectangle getRectangle()
{
   return rectangle;
}

}
