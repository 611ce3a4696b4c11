/*
 * Positions a Screen's text component, OIA, DBCS input, an HODScrollBar and two HScrollbars inside
 * the Screen container. addLayoutComponent records each child by type, and layoutContainer works
 * in one of two modes. With a fixed font size the text keeps its pixel size: it is centered when
 * it fits, and otherwise the two HScrollbars step through rows and columns by setting pixel
 * offsets such as noXUnits and noYUnits on the children. In the other mode the font is resized to
 * fit (fitToSize), or the children are stacked, auto-packed or centered. The geometry fields
 * computed on a resize pass are kept and reused by later scroll-only passes.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HScrollbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.io.Serializable;

class ScreenLayout implements LayoutManager, Serializable {
   private String className = getClass().getName();
   private Screen screen;
   private ScreenText screenText;
   private ScreenOIA screenOIA;
   private HODScrollBar scrollBar = null;
   private DBCSInput dbcsInput;
   private int maxWidth;
   private int maxHeight;
   private int width;
   private int height;

   private Dimension dim = new Dimension(0, 0);
   private Dimension oldSize = null;
   private boolean maximized = false;
   private boolean adjustParent = false;

   /**
    * Guards against nested layout: set on entry to layoutContainer and cleared on each of its exit
    * paths, while enter() and leave() let callers suppress layout from outside.
    */
   private boolean entered = false;
   private HScrollbar hScrollBar = null;
   private HScrollbar vScrollBar = null;

   /**
    * Number of whole scroll steps needed for the overflowing rows and columns; the extra positions
    * oiarow and dbcsrow follow the last row, and scrollbarCol follows the last column, or is -1
    * when there is no HODScrollBar.
    */
   private int norows = -1;
   private int nocols = -1;
   private int oiarow = -1;
   private int dbcsrow = -1;
   private int scrollbarCol = -1;
   private Dimension stOrigSize = null;

   /**
    * Viewport origin and size, and the text area's actual width and height, cached from the last
    * resize pass for use when only the scroll values change.
    */
   private int x = 0;
   private int y = 0;
   private int scrollBarWidth = 0;
   private int hh = 0;
   private int vw = 0;
   private int h = 0;
   private int w = 0;
   private int actW = 0;
   private int actH = 0;
   private int hOldValue = 0;
   private int vOldValue = 0;

   /**
    * Forces the next fixed-font pass to recompute the geometry even if the size has not changed;
    * it is reset as soon as it has been used.
    */
   protected boolean force = false;

   ScreenLayout(Screen screen) {
      this.screen = screen;
   }


   public void addLayoutComponent(String s, Component c) {
      if (c instanceof ScreenText) screenText = (ScreenText)c;
      else if (c instanceof ScreenOIA) screenOIA = (ScreenOIA)c;
      else if (c instanceof DBCSInput) dbcsInput = (DBCSInput)c;
      else if (c instanceof HODScrollBar) scrollBar = (HODScrollBar)c;
      else if (c instanceof HScrollbar) {
         //the first HScrollbar added is the horizontal one, the second the vertical one
         if (hScrollBar==null) hScrollBar = (HScrollbar)c;
         else vScrollBar = (HScrollbar)c;
      }

   }

   public void removeLayoutComponent(Component c) {
      if (c instanceof ScreenText) screenText = null;
      else if (c instanceof ScreenOIA) screenOIA = null;
      else if (c instanceof DBCSInput) dbcsInput = null;
      else if (c instanceof HScrollbar) scrollBar = null;
      else if (c instanceof HScrollbar) {
         if (hScrollBar==c) hScrollBar = null;
         else vScrollBar = null;
      }
   }

   /**
    * Set the force attribute. If true, the layout of the components will be recalculated.
    * 
    * @param force  value to assign to the attribute
    */

   void setForce(boolean force) {
      this.force = force;
   }
   
   /**
    * Leave method. The entered attribute is assigned false.
    */

   void leave() {
      entered = false; 
   }

   /**
    * Enter method. The entered attribute is assigned true.
    */

   void enter() {
      entered = true;
   }

   /**
    * Records the new size and also resizes the Screen itself; autopacking in layoutContainer
    * relies on this.
    */
   public void setSize(Dimension size) {
	  width = size.width;
      height = size.height;
      screen.setSize(size);
   }

   /**
    * Returns the shared dim object, reused across calls, holding the text size plus the OIA and
    * DBCS heights and the scrollbar width, with the height at least the scrollbar's. For example,
    * text 640x400 with a 20-pixel OIA and a 16x420 scrollbar gives 656x420.
    */
   public Dimension getMinSize() {
    if (screen.isFixedFontSize()) {
    	dim.width = screenText.getSize().width;
        dim.height = screenText.getSize().height;
      if (screen.isOIAVisible()) dim.height += screenOIA.getSize().height;
      if (screen.isDBCSInputVisible()) dim.height += dbcsInput.getSize().height;
      if (scrollBar != null && scrollBar.isVisible()) {
    	 dim.width += scrollBar.getSize().width;
         dim.height = Math.max(dim.height, scrollBar.getSize().height);
      }
      return dim;
   }

   if (screen.isAutoFontSize() || screen.isAutoPack()) {
	  dim.width = screenText.getSize().width;
      dim.height = screenText.getSize().height;
	  if (screen.isOIAVisible()) dim.height += screenOIA.getSize().height;
	  if (screen.isDBCSInputVisible()) dim.height += dbcsInput.getSize().height;
      if (scrollBar != null && scrollBar.isVisible()) {
		  dim.width += scrollBar.getSize().width;
          dim.height = Math.max(dim.height, scrollBar.getSize().height);
      }
   } else {
	   // Neither fixed, auto-sized nor auto-packed: report the Screen's current size unchanged.
	   dim.width = screen.getSize().width;
	   dim.height = screen.getSize().height;
    }
    return dim;
  }

  /**
   * Preferred and minimum size both come from getMinSize, so the container is never asked to be
   * smaller than its content.
   */
  public Dimension preferredLayoutSize(Container target) {
      return getMinSize();
   }
 
  public Dimension minimumLayoutSize(Container target) {
      return preferredLayoutSize(target);
   }

  public void layoutContainer(Container target) {
	  // Moving or resizing children below can trigger another layout; returning here stops that
	  // recursion.
	  if (entered) return;

   entered = true;

   width = screen.getSize().width;
   height = screen.getSize().height;

   // Get scrollbar width
   scrollBarWidth = 0;
   int scrollBarHeight = 0;
   if (scrollBar != null && scrollBar.isVisible()) scrollBarWidth = scrollBar.getWidth();

   // Check to see if we are visible
   if (target.getSize().width <= 0 && target.getSize().height <= 0) {
	   entered = false;
       return;
   }
   // With a fixed font size, center the text component when it fits,
   // otherwise lay out the horizontal and vertical scrollbars

   if (screen.isFixedFontSize()) {
	   // Geometry is recomputed on the first pass, when forced, or when the Screen size has
	   // changed; otherwise only scrolling is handled.
	   if ((oldSize == null) || force || (width != oldSize.width) || (height != oldSize.height)) {
		   force = false;
    	   if (oldSize != null) {
    		   oldSize.width=width;
    		   oldSize.height=height;
           }
    	   // A recomputation starts from an unscrolled state: both bars at 0 and every pixel
    	   // offset cleared.
    	   vScrollBar.setValue(0);
           hScrollBar.setValue(0);
           screenOIA.noUnits = 0;
           screenText.noXUnits = 0;
           screenText.noYUnits = 0;
           if (screen.isOIAVisible()) {
        	   screenOIA.setSize(screenText.getSize().width);

           }
           if (screen.isDBCSInputVisible()) {
        	   dbcsInput.setSize(screenText.getSize().width);
           }
           hh = 0;
           vw = 0;
           stOrigSize = screenText.getActualScreenSize(); // actual screen size

           // Center if necessary
           x = (width / 2) - ((stOrigSize.width + scrollBarWidth) / 2);
           if (x < 0) {
        	   x = 0;  // when scrollbars are present
        	   vw = vScrollBar.getPreferredSize().width;
           }
           y = stOrigSize.height;
           if (screen.isOIAVisible()) y += screenOIA.getSize().height;
           if (screen.isDBCSInputVisible()) y += dbcsInput.getSize().height;

           // Centering
           scrollBarHeight = y;
           y = (height / 2) - (y / 2);
           if (y < 0) {
               y = 0;
               hh = hScrollBar.getPreferredSize().height;
           }
           int yStart = y;
           h = stOrigSize.height; // adjust for scrollbars
           w = stOrigSize.width;
           // If either direction overflows, both bars are reserved, and the viewport w and h are
           // shrunk by the bar sizes.
           if (vw > 0 && hh > 0) { // horizontal and vertical scrollbars needed
        	   w = width - vw;//adjust the text area and scroll bars size
			   h = height - hh;
			   hh = hScrollBar.getPreferredSize().height;
			   vw = vScrollBar.getPreferredSize().width;
           } else if (hh > 0) {
        	   h = height - hh;
        	   vw = vScrollBar.getPreferredSize().width;
        	   w = w - vw;
           } else if (vw > 0) {
        	   w = width - vw;
        	   hh = hScrollBar.getPreferredSize().height;
        	   h = h - hh;
           }

           screenText.setLocation(x, y);
           actW = w;// need these for scrolling
           actH = h;

           int y_inc = 0;
           int x_inc = 0;
           if (scrollBar!= null && scrollBar.isVisible()) {
        	   scrollBar.setSize(scrollBarWidth, scrollBarHeight);
        	   scrollBar.setLocation(x + stOrigSize.width, y);
        	   x_inc = x_inc + 1;
           }
           // The OIA and then the DBCS input are stacked directly below the text's natural height.
           int compY = y + stOrigSize.height;
           if (screen.isOIAVisible()) {
        	  screenOIA.setLocation(x, compY);
        	  screenOIA.setSize(w);
              compY += screenOIA.getSize().height;
              y_inc = y_inc + 1;
           }
           if (screen.isDBCSInputVisible()) {
        	   dbcsInput.setLocation(x, compY);
        	   dbcsInput.setSize(w);
        	   y_inc = y_inc + 1;
           }

           // Compute rows/cols for scrolling
           norows = 0;
           nocols = 0;

           // Scrollbars are needed
           if (vw > 0) {

        	   // Scrolling the textComponent. Compute rows and columns
        	   norows = (stOrigSize.height - h) / screenText.sy;
        	   oiarow = norows + 1;
		       dbcsrow = oiarow + 1;
               nocols = (stOrigSize.width - w) / screenText.sx;
               scrollbarCol = -1;
               if (scrollBar != null && scrollBar.isVisible()) scrollbarCol = nocols + 1;
               // The maxima include one extra step for each visible OIA and DBCS row and for the
               // HODScrollBar column.
               vScrollBar.setMaximum(norows + y_inc);
               hScrollBar.setMaximum(nocols + x_inc);

               // The vertical bar sits right of the viewport, and the horizontal bar sits beneath
               // it, spanning the viewport and the vertical bar.
               vScrollBar.setBounds(x + w, yStart, vw, h);
               hScrollBar.setBounds(x, yStart + h, w + vw, hh);
           }

           vScrollBar.setVisible((vw > 0));
           hScrollBar.setVisible((vw > 0));
           vScrollBar.setEnabled((vw > 0));
           hScrollBar.setEnabled((vw > 0));
	   } 
	   // Scroll pass, run on the first layout or when the Screen flags scrolling: converts the bar
	   // values into pixel offsets for the children.
	   if ((oldSize == null) || (screen.scrolling)) { //actual scrolling is performed
           if (oldSize == null) oldSize = new Dimension(width, height);

           // Get scroll values
           int rowValue = vScrollBar.getValue();
		   int colValue = hScrollBar.getValue();
		   
		   // Handle rows
	       if ((rowValue != oiarow) && (rowValue != dbcsrow)) {
	    	   // Normal vertical scrolling
	    	   int oiaY = y + stOrigSize.height;
	    	   if (screen.isOIAVisible()) {
	    		   screenOIA.setLocation(x, oiaY);
	    		   screenOIA.setSize(w);
	    		   oiaY += screenOIA.getSize().height;
	    	   }
	    	   if (screen.isDBCSInputVisible()) {
	    		   dbcsInput.setLocation(x, oiaY);
	    		   dbcsInput.setSize(w);
	    	   }
            
	    	   // Special case of last row from bottom
	    	   int rowbottomVW = 0;
	    	   // On the last row the remainder is added so that the text's bottom edge lines up;
	    	   // with the numbers above, 7 * 20 + 10 = 150, the full overflow.
	    	   if (rowValue == norows) rowbottomVW = (stOrigSize.height - h) % screenText.sy;
            
	    	   //Compute and set rows
	    	   screenText.noYUnits = (screenText.sy * rowValue) + rowbottomVW;
	    	   actH = h;

	       } else { 
	    	   // Compute size and position the components properly -- lock to the bottom
	    	   int bottomY = y + h - screenOIA.getSize().height;

	    	   // Handle Row values and sizes if they go off the bottom
	    	   if (rowValue == oiarow) {
                actH = h - screenOIA.getSize().height;
                screenOIA.setLocation(x, bottomY);
		        screenText.noYUnits = stOrigSize.height - h + screenOIA.getSize().height;
		        // When moving back from the DBCS row to the OIA row, the DBCS input is placed just
		        // below the viewport.
		        if (vOldValue == dbcsrow) dbcsInput.setLocation(x, bottomY + screenOIA.getSize().height);
	    	   } else {
	    		   // DBCS input row: lock the DBCS input (and the OIA) to the bottom
	    		   int dbcsY = y + h - dbcsInput.getSize().height;
	    		   screenText.setSize(w, h - screenOIA.getSize().height - dbcsInput.getSize().height);
	    		   dbcsInput.setLocation(x, dbcsY);
	    		   screenText.noYUnits = stOrigSize.height - h + dbcsInput.getSize().height;
	    		   actH = h - dbcsInput.getSize().height;
	    		   if (screen.isOIAVisible()) {
	    			   screenOIA.setLocation(x, dbcsY - screenOIA.getSize().height);
	    			   screenText.noYUnits -= screenOIA.getSize().height;
	    			   actH -= screenOIA.getSize().height;
	    		   }
	    	   }
	       }
       
	       // Handle the columns
	       if (colValue == scrollbarCol) {
	    	   // Scrolled to the scrollbar column
	    	   int swx = x + w - scrollBar.getSize().width; // Lock the scrollbar to the right edge
	    	   actW = w - scrollBar.getSize().width; // actual scroll area so the scrollbar is not affected

	    	   scrollBar.setLocation(swx, y);
	    	   screenText.noXUnits = stOrigSize.width - w + scrollBar.getSize().width;
			   screenOIA.noUnits = screenText.noXUnits;
	       } else {
	    	   // Special case of the last column from the right
	    	   int colrightHH = 0;
	    	   // On the last column the remainder is added, as for rows, so the right edge lines
	    	   // up exactly.
	    	   if (colValue == nocols) colrightHH = (stOrigSize.width - w) % screenText.sx;

	    	   // Compute and set cols
	    	   screenText.noXUnits = (screenText.sx * colValue) + colrightHH;
	    	   screenOIA.noUnits = screenText.noXUnits;
	    	   actW = w;
	       }

	       // The row value is remembered for the OIA-row case above, and scrolling is cleared so
	       // the next plain layout does not scroll again.
	       vOldValue = rowValue;
           hOldValue = colValue;
           screen.scrolling = false;
        }

        // The final text size comes from actW and actH; the visible counts use integer division,
        // so 450 / 20 gives 22 rows.
        screenText.setSize(actW, actH);
        screenText.visibleRowCount = actH / screenText.sy;
        screenText.visibleColCount = actW / screenText.sx;
        
        screen.repaint();
        vScrollBar.repaint();
        hScrollBar.repaint();
        entered = false;
        return; 

	 }  else { //end of fixed sized font

      if (screenText == null) {
      }

      // Auto font size always refits; bounded font size refits only when the text plus its
      // scrollbar, OIA and DBCS input exceed the available space; otherwise the OIA and DBCS input
      // just follow the text width.
      if (screen.isAutoFontSize()) {
         fitToSize(width, height);
      }
      else if (screen.isFontSizeBounded()) {
         int overhead = 0;

         if (screen.isOIAVisible())
            overhead = screenOIA.getSize().height;

         if (screen.isDBCSInputVisible())
            overhead += dbcsInput.getSize().height;

         if ((screenText.getSize().width + scrollBarWidth) > width || 
            (screenText.getSize().height + overhead) > height)
            fitToSize(width, height);
      } else {
         if (screen.isOIAVisible()) {
            screenOIA.setSize(screenText.getSize().width);
         }
         if (screen.isDBCSInputVisible()) {
            dbcsInput.setSize(screenText.getSize().width);
         }
      }

      x = 0;
      y = 0;

      // Autopack resizes the Screen to the content, centering computes offsets as in the
      // fixed-font path, and otherwise the content starts at 0,0.
      if (screen.isAutoPack()) {
    	  Dimension dim2 = getMinSize();
          setSize(dim2);
      }
      else if (screen.isCentered()) {
         x = (width / 2) - ((screenText.getSize().width + scrollBarWidth) / 2);
         y = screenText.getSize().height;
         if (screen.isOIAVisible()) y += screenOIA.getSize().height;
         if (screen.isDBCSInputVisible()) y += dbcsInput.getSize().height;
         scrollBarHeight = y;
         y = (height / 2) - (y / 2);
         if (y < 0) y = 0;
      }

         // The children are stacked top-down: the text, the HODScrollBar to its right, then the
         // OIA and the DBCS input below.
         screenText.setLocation(x, y);
         if (scrollBar != null && scrollBar.isVisible()) {
            scrollBar.setSize(scrollBarWidth, scrollBarHeight);
            scrollBar.setLocation(x + screenText.getSize().width, y);
         }
         y += screenText.getSize().height;
         if (screen.isOIAVisible())
         {
            screenOIA.setLocation(x, y);
            screenOIA.setSize(screenText.getSize().width);
            y += screenOIA.getSize().height;
         }
         if (screen.isDBCSInputVisible())
         {
            dbcsInput.setLocation(x, y);
            dbcsInput.setSize(screenText.getSize().width);
         }
      }
      entered = false;
      screen.repaint();
   }

   /**
    * Reduces the available height by the DBCS height, and by a small margin when the OIA is
    * visible, leaves out the HODScrollBar width, and asks the text component to resize its font;
    * the result is kept in adjustParent. The parameters w and h shadow the fields of the same
    * names.
    */
   void fitToSize(int w, int h) {
	   int l_height = h;
	   if (screen.isOIAVisible()) {		      
		   l_height -= 6; // trim a little bit more off the height
		   screenOIA.setSize(screenText.getSize().width);			      
	   }		        
	   if (screen.isDBCSInputVisible()) {
		   dbcsInput.setSize(screenText.getSize().width);
		   l_height -= dbcsInput.getSize().height;			         
	   }
	   if ((scrollBar != null) && (scrollBar.isVisible()) ) {
		   // The bar height is taken from the text and OIA heights before the font is resized.
		   scrollBar.setSize(scrollBar.getWidth(), screenText.getSize().height + screenOIA.getSize().height);
	   	   adjustParent = screenText.resizeFont(w - scrollBar.getWidth(), l_height);
	   }
	   else {
		   adjustParent = screenText.resizeFont(w, l_height);
	   }
	   return;
   }
  
}
