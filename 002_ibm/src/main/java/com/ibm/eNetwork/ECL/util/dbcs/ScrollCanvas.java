/*
 * Draws a scrollable grid of UDC values from the owning UDCMappingEditor, 8 columns by 16 rows
 * with hex column headers and row labels, and lets the user pick a cell. Painting goes to an
 * off-screen image first, which is only created inside getMinimumSize, so layout must query the
 * size before the first update. setHorizontalStart and setVerticalStart shift which table indexes
 * the grid shows. A single click moves the selection box and stores the cell index, and a double
 * click also asks the parent to open its change dialog for that cell.
 */
package com.ibm.eNetwork.ECL.util.dbcs;

import com.ibm.eNetwork.HOD.common.gui.HCanvas;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
* This class handle the scroll canvas
*/
public class ScrollCanvas extends HCanvas {
	/**
	 * The constructor casts its argument to this type, so any other container fails there with a
	 * ClassCastException.
	 */
	UDCMappingEditor parent;
	int charWidth;
	int charHeight;
	int charDescent;
	int charLeading;
	Dimension minSize;
	int canvasWidth;
	int canvasHeight;
	int horizontalStart;
	int verticalStart;
	/**
	 * Pixel positions of the header separator lines, and the range that counts as the data area.
	 */
	int sepX;
	int sepY;
	int maxY;
	int cellWidth;
	int cellHeight;
	int boxWidth;
	int boxHeight;
	int boxLeftTopX;
	int boxLeftTopY;
	/**
	 * Table column (idxX) and row (idxY) of the selected cell, already offset by the scroll
	 * starts.
	 */
	int idxX;
	int idxY;
	Graphics bufferGraphics;
	Image bufferImage;

/*** Constructor
 * parent is main frame
 */                                                   
	public ScrollCanvas(Container parent) {
		this.parent = (UDCMappingEditor)parent;
		Font f = this.parent.getFont();
		if (f==null)
			System.out.println("Font is null");
		FontMetrics fm = getToolkit().getFontMetrics(f);		
		charWidth = fm.charWidth('W');
		charHeight = fm.getHeight();
		charDescent = fm.getDescent();
		charLeading = fm.getLeading();
		// All geometry scales with the width of 'W' and the font height: 45 character widths
		// across, and a header row plus 16 data rows down.
		canvasWidth = 45*charWidth;
		canvasHeight = 17*charHeight+charDescent+charLeading;
		minSize = new Dimension(canvasWidth, canvasHeight);
		sepX = (int)(4.5*charWidth)-1;
		sepY = charHeight + charDescent-1;
		cellWidth = 5*charWidth;
		cellHeight = charHeight;
		maxY = 17*charHeight;
		idxX = 0;
		idxY = 0;
		// The box starts on the first data cell; grid strings are drawn at multiples of cellWidth,
		// and the box sits half a character to their left.
		boxLeftTopX = 1*cellWidth - (int)(0.5*charWidth);
		boxLeftTopY = 1*charHeight + charDescent;
		boxWidth = 4*charWidth;
		boxHeight = charHeight;
		horizontalStart = 0;
		verticalStart = 0;
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e){								
				processMouseClickedEvent(e);
				}
		}
		);							
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e){
				processKeyPressedEvent(e);
				}
		}
		);
	}
/*** Return preferred size of table
 */                                                       
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
/*** Return minimum size of table
 */                                                       
	public synchronized Dimension getMinimumSize() {
		// The buffer is built lazily here because createImage can only work once the component can
		// create images; the size query is where that first becomes possible.
		if (this != null && bufferImage == null) {
			bufferImage = createImage(minSize.width, minSize.height);
			bufferGraphics = bufferImage.getGraphics();
		}
		return minSize;
	}
	
/*** set horizontal start 
 */                                                       
	public void setHorizontalStart(int hs) {
		horizontalStart = hs;
		}
	
/*** set vertical start
 */                                                       
	public void setVerticalStart(int vs) {
		verticalStart = vs;
		}
/*** Call the paint method
 */                                                       
	public void update(Graphics g) {
		myPaint(g);
		}
 /*** Paint the table into the off-screen buffer and copy it to the screen
 */                                                       								
 	protected  void myPaint(Graphics g){
 		bufferGraphics.setColor(getBackground());
		bufferGraphics.fillRect(0, 0, minSize.width, minSize.height);
		bufferGraphics.setColor(getForeground());
		bufferGraphics.drawLine(0,sepY,canvasWidth,sepY);
 		bufferGraphics.drawLine(sepX,0,sepX,canvasHeight);
		DrawTable(bufferGraphics, horizontalStart, verticalStart);
		g.drawImage(bufferImage, 0, 0, this);
	}
/*** Draw the table
 */                                                       		
	public void DrawTable(Graphics g, int horizontalIndex, int verticalIndex){
		// Column headers show the scrolled column index in hex, for example "-A" when
		// horizontalIndex plus x is 10.
		for (int x=0;x<8;x++) {
			g.drawString("-"+Integer.toHexString(x+horizontalIndex).toUpperCase(),(x+1)*charWidth*5,charHeight);
		}
		for (int y=0;y<16;y++) {
			g.drawString(parent.getUDCTableIndexS(y+verticalIndex),0,(y+2)*charHeight);
		}
		// Empty cell values are drawn as "----" so blank slots stay visible.
		for (int x=0;x<8;x++)
			for (int y=0;y<16;y++)
			 	if (parent.getUDCValueByIndexS(y+verticalIndex,x+horizontalIndex).equals("")) 
					g.drawString("----",(x+1)*charWidth*5,(y+2)*charHeight);
				else
					g.drawString(parent.getUDCValueByIndexS(y+verticalIndex,x+horizontalIndex),(x+1)*charWidth*5,(y+2)*charHeight);
		if (isInValidArea(boxLeftTopX,boxLeftTopY))
			g.drawRect(boxLeftTopX,boxLeftTopY, boxWidth,boxHeight);
		}

 /*** Check whether point(x,y) is in valid area
 */                                                       
	private  boolean isInValidArea(int x, int y) {
		if (x>sepX && y>sepY)
			return true;
		return false;
	}
/*** Clear the old position and draw the new one
 */                                                       
	private  void clearAndDraw(Graphics g, int x, int y) {
		g.setColor(getBackground());
		g.drawRect(boxLeftTopX, boxLeftTopY, boxWidth,charHeight);
		// Snaps the click to a cell. With charWidth 8, charHeight 16 and descent 4, a click at
		// (90, 50) gives a box at (76, 52).
		boxLeftTopX = (x/cellWidth)*cellWidth - (int)(0.5*charWidth);
		boxLeftTopY = (y/charHeight)*charHeight+charDescent;
		g.setColor(getForeground());
		g.drawRect(boxLeftTopX, boxLeftTopY, boxWidth,boxHeight);
		}
/*** Process mouse clicked event
 */                                                       		
	public void processMouseClickedEvent(MouseEvent e){
		int x = e.getX();
		int y = e.getY();
		
		//not out of range
		if (x>sepX && y>sepY && x<canvasWidth && y<maxY) {
			if (e.getClickCount()==1) {
			  	Graphics g = getGraphics();
				if (g!=null)
					clearAndDraw(g, x, y);
				// With cellWidth 40, x of 90 gives 90/40 - 1 = column 1, and y of 50 with
				// charHeight 16 gives 50/16 - 1 = row 2, each plus its scroll start.
				idxX = (x/cellWidth)-1+horizontalStart;
				idxY = (y/charHeight)-1+verticalStart;
			}
			// A double click arrives after a click count of 1, so the box and index are already
			// set; this branch repeats them and then opens the dialog with row before column.
			if (e.getClickCount()==2) {
				Graphics g = getGraphics();
				if (g!=null)
					clearAndDraw(g, x, y);
				idxX = (x/cellWidth)-1+horizontalStart;
				idxY = (y/charHeight)-1+verticalStart;
				try {
					parent.popChangeDialog(idxY,idxX);
				} catch (Exception v) {System.out.println(v.toString());}
			}
		}
	}
/*** Process key pressed event
 */                                                        																								
	public void processKeyPressedEvent(KeyEvent e){
		System.out.println("Key pressed");
	}
/*** Get row number of the changed cell. 
 */                                                          
	public int getChangeValueIndexX() {
		// Returns the row index even though the name ends in X; the next method likewise returns
		// the column.
		return idxY; }

/*** Get column number of the changed cell.
 */                                                          
	public int getChangeValueIndexY() {
		return idxX ; }

/*** Reset the selected cell index
 */                                                          
	public  void resetCurrentValueIndex() {
			idxX = 0;
			idxY = 0;
	}

}
