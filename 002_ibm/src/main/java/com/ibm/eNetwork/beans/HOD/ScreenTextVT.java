package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.beans.HOD.event.PSEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;

/**
 * <P>
 * ScreenTextVT is the subclass of the ScreenText class which mainly supports
 * rendering of VT line attribute characters (double width / double height)
 * <p>
 *
 * @see ScreenText
 */
public class ScreenTextVT extends ScreenText {

/**
  * <p>
  * Constructor
  * <p>
  *
  * @param scn
  *          Screen
  * @param ps
  *          PS
  * @param sx
  *          X scale
  * @param sy
  *          Y scale
  */
  public ScreenTextVT(Screen scn,
                      Component ps,
                      int sx, int sy)
  {
     super(scn, ps, sx, sy);
  }


/**
  * <p>
  * Constructor
  * <p>
  *
  * @param scn
  *          Screen
  * @param ps
  *          PS
  * @param cm
  *          Color model
  * @param bm
  *          Blink model
  */
  public ScreenTextVT(Screen scn,
                      Component ps,
                      ColorRemapModel cm, BlinkRemapModel bm)
  {
     super(scn, ps, cm, bm);
  }


/**
  * <p>
  * Constructor
  * <p>
  *
  * @param scn
  *          Screen
  * @param ps
  *          PS
  */
  public ScreenTextVT(Screen scn,
                      Component ps)
  {
     super(scn, ps);
  }


  /**
   * <p>
   * Given x, y row, col
   * <p>
   *
   * @param x
   *          x
   * @param y
   *          y
   *
   * @return Row, column
   */
  protected Point getRowCol(int x, int y)
  {
    int row = y/sy + 1;
    int col;

    if (isLineAttribute(1, row)) {
      col = (x/sx)/2 + 1;    // double width line: each column takes two cells
    } else {
      col = x/sx + 1;
    }

    return new Point(col, row); //x, y row, col
  }

  /**
   * Draw line attribute chars, for double-wide and double-high characters
   * 
   */

  protected void renderLineAttributechars(Graphics screen, char chars[], int start, int length, int topX, int topY, Color fg, Color bg, boolean bold, int uline, int blink, int font, boolean rev, char attributeCode){

  	int strlen = length+1;
	int factorX = 1;    		//default: single wide
  	int factorY = 1;    		//not double-high
  	boolean upPortion = false;
			
	switch(attributeCode) { // make sure attr is really a line attribute before processing it

		case '\u0004': // apply double width and height scale factors appropriate for rendering upper portion of character
			upPortion = true;				  // render upper half of character, no break statement needed

		case '\u0002': // apply double width and height scale factors appropriate for rendering lower portion of character

			factorX = 2;  // double wide
			factorY = 2;  // double high
			break;

		case '\u0001': // apply double width scale factor

			factorX = 2; // double wide
			break;
			
		default:   // No scale factors need to be applied
			break;		
	}
	
	FontMetrics fm = screen.getFontMetrics();

	int strWidth = fm.stringWidth(new String(chars, start, strlen));
	int strHeight = fm.getHeight();
	int baseline = fm.getAscent();

	// build image, scale, render scaled image
	Image image = this.createImage(strWidth, strHeight);
	Graphics i = image.getGraphics();

	i.setColor(bg);		//fill image with bg color
	i.fillRect(0, 0, strWidth, strHeight);
	i.setColor(fg);			//set text color
	HODDrawChars(i, chars, start, strlen, 0, baseline, fg, bg, bold, uline, blink, font, rev, false);

	Image scaled = image.getScaledInstance(image.getWidth(null)*factorX, image.getHeight(null)*factorY, Image.SCALE_FAST);

	Shape savedClip = screen.getClip();
	screen.setClip(topX, topY-baseline, scaled.getWidth(null), strHeight);

	//Draw Double High Upper Portion
	if(upPortion) // move screen running position to upper half of character
		screen.drawImage (scaled, topX, topY-(baseline+strHeight), null);
	else // draw at the normal running position
		screen.drawImage (scaled, topX, topY-baseline, null);

	screen.setClip(savedClip);
	i.dispose();
  }

  protected boolean isLineAttribute(char des[], int location){
	if(location >= ps.Size)
		return false;

	if( (des[location] >> 8) != 0)     // arbitary non-zero
		return true;
	else
		return false;
  }


  protected boolean isLineAttribute(int x, int y) {

  	// Validate method prerequisites
	boolean lat = false;
  	int offset = (y-1)*numberOfColumns + x-1;
        if (ps != null) {				// Make sure the PS is valid
	  if (offset >= 0) {            // Make sure the offset we are checking is at least in the range of the display
		lat = isLineAttribute(ps.ExfieldPlane, offset);
          }
	}
    return lat;
  }


  protected char getLineAttribute(char des[], int location){

	return (char) (des[location] >> 8);
  }


  void setHideUnprotectedURLsMode(boolean flag) {
  
    synchronized(getTreeLock()) {
        synchronized(this) {
            noUnProtected = false; // No hide unprotected for VT
        }
    }
  }
  
  /** 
   * Synchronized on the tree lock and on this object
   */
  protected void updateScreen(PSEvent evt) {
    synchronized(getTreeLock()){
        synchronized(this){
            setCursorVisible(ps.getShowCursor());
            super.updateScreen(evt);
        }
    }
  }

  // mousePressedHere keeps track of the last press event so that
  // a release is only passed on after a press was seen here
  private boolean mousePressedHere = false;

  public void mousePressed(MouseEvent evt) {
    super.mousePressed(evt);
    mousePressedHere = true;
  }

  public void mouseReleased(MouseEvent evt) {
    if (mousePressedHere) {
      super.mouseReleased(evt); 
    }
    mousePressedHere = false;
  }

}
