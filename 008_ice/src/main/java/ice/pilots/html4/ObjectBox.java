/*
 * Lays out and paints a replaced object, such as an image, as an inline box that takes its CSS
 * from its parent box and hands the drawing to an ObjectPainter. calcBreaks sizes the box from CSS
 * or the painter's preferred size and must run first, because getBreaks, getChunkDescentAscent and
 * paintChunk all read the boxWidth, boxHeight and break flags it sets. Positions are found by
 * walking up the parentBox chain. When the DOM element names an image map, the map's areas are
 * used for hit testing, focus outlines and per-area bounding boxes.
 */
package ice.pilots.html4;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An ObjectBox corresponds to the HTML element object it represents images of.
 * It is considered a child node of an InlineBox.
 * <p>
 * It makes use of an ObjectPainter for drawing the contents of the object.
 */
public class ObjectBox extends CSSBox {

	/**
	 * Painter that draws the object's contents; calcBreaks binds it to this box, and dispose
	 * releases it.
	 */
	private ObjectPainter painter;

	/**
	 * Break points reported to the line layout: one before the box by default, none after.
	 */
	private boolean firstBreak = true, lastBreak = false;

	/**
	 * Content size in pixels, set by calcBreaks and read by painting, hit testing and repaint
	 * requests.
	 */
	private int boxWidth = 0;

	private int boxHeight = 0;

	/**
	 * Vertical deflection of the current chunk; set only for non-image painters and kept between
	 * paints.
	 */
	private int yOffset = 0;

	/**
	 * Image-map area that has focus; paintChunk outlines it while it is not null.
	 */
	private DAreaElement focusedArea = null;

	public boolean checkIfVisible()
	{
		boolean visible = true;
		// Any box in the chain, this one included, whose misc flag bit 1 is clear makes the object
		// hidden.
		for (CSSBox box = this;  box != null;  box = box.parentBox) {
			if ((box.css.misc & 1) == 0) {
				visible = false;
				break;
			}
		}
		// Hidden when a sibling in the same inline box has a higher z-index
		if (visible  &&  parentBox instanceof InlineBox) {
			// maxZ starts at 0 and the scan includes this box, so the check fails only when some
			// sibling's z_index exceeds both 0 and this box's own.
			int maxZ = 0;
			for (CSSBox b = ((InlineBox) parentBox).first;  b != null;  b = b.next)
				maxZ = Math.max( maxZ, b.css.z_index );
			if (maxZ > css.z_index)
				visible = false;
		}
		return visible;
	}

	ObjectBox( ObjectPainter painter, CSSLayout layout)
	{
		super( layout );
		this.painter = painter;
	}

	void setParentBox( CSSBox parent )
	{
		super.setParentBox( parent );

		// The object box shares its parent's CSS attributes object rather than having its own.
		css = parent.css;

		Color c = parent.css.color;
		if ( c != null )
			painter.setForeground( c );

		c = parent.css.background_color;
		if ( c != null )
			painter.setBackground( c );
	}

	void updatePainterColors()
	{
		Color c = findForegroundColor();
	    if (c != null)
			painter.setForeground( c );

		c = getBackgroundColor();
		if (c != null)
			painter.setBackground( c );
	}

	public Color getBackgroundColor()
	{
		Color c = css.background_color;
		CSSBox p = parentBox;
		// Climbing stops at an ancestor that has a background image, so a color behind an image is
		// never taken and null can be returned.
		while (p != null  &&  c == null  &&  p.css.background_image == null) {
			c = p.css.background_color;
			p = p.parentBox;
		}
		return c;
	}

	private Color findForegroundColor()
	{
		// Takes the nearest non-null color, starting with this box and moving outward.
		CSSBox p = this;
		do {
			Color color = p.css.color;
			if (color != null)
				return color;
			p = p.parentBox;
		} while (p != null);
		return null;
	}

	void onBoxFocusChange(DNode node, int event)
	{
	    if (node instanceof DAreaElement) {
		// One event code clears the focused area and the other sets it; both repaint the box, and
		// any other code is ignored.
		if (event == 22) {
		    focusedArea = null;
		    reqRepaint();
		} else if (event == 21){
  		    focusedArea = (DAreaElement) node;
		    reqRepaint();
		}
	    }
	}


	private DMapElement findImageMap()
	{
	    DNode node = getDomNode();
	    if (node instanceof DElement) {
		DElement element = (DElement) node;
		String useMap = element.getAttribute(112);
		if (useMap != null  &&  useMap.length() > 1) {
    			DMapElement retVal = null;
    			int pos = useMap.indexOf("#");
    			// For "#map1" the '#' is at index 0, so substring(1) gives "map1"; for
    			// "page.html#m" the text after the '#' gives "m".
    			String mapName = pos > 0 ? useMap.substring(pos+1)
    						 : useMap.substring(1);
			// A named item that is not a map element raises ClassCastException, and the method
			// then returns null.
			try {
			    retVal = (DMapElement)
					    element.doc.getMaps().namedItem( mapName );
			} catch (ClassCastException areElements) {}

    			return retVal;
		} else {
		    	return null;
		}
	    }
	    return null;
	}



	DNode getDomNode()
	{
		if (parentBox == null)
			return null;
		else
			return parentBox.getDomNode();
	}



	DNode getDomNode( int deltax, int deltay )
	{
	    DMapElement mapNode = findImageMap();
	    if (mapNode != null) {
		// Areas are tested in map order, and the first one containing the point wins; with no hit,
		// the element node is returned.
		for (int n = 0;  n < mapNode.getAreas().getLength();  n++) {
		    DAreaElement area = (DAreaElement) mapNode.getAreas().item(n);
		    if (area.isInside( deltax, deltay, boxWidth, boxHeight ))
			return area;
		}
	    }
	    return getDomNode();
	}


	public void findAbsolutePosition( Point x )
	{
		// Adds this box's offsets to x, then recurses so that each ancestor adds its own, giving
		// page coordinates.
		x.x -= css.padding_left;
		x.y += css.border_top_width+css.margin_top;
		// the line layout keeps the place in the line, its deflection included, in ox and oy
		x.translate( ox, oy );
		if (parentBox != null)
			parentBox.findAbsolutePosition( x );
	}

	void findBoundingBox( Rectangle r )
	{
		Point x = new Point();
		findAbsolutePosition( x );
		r.x = x.x;
		r.y = x.y;
		r.width = boxWidth;
		r.height = boxHeight;
	}

	CSSBox getBoxAt( int x, int y, Point p )
	{
		p.x = x;
		// Always hits this box; the point is returned relative to the content, with top padding
		// removed from y.
		p.y = y-css.padding_top;
		return this;
	}

	void dispose()
	{
		super.dispose();
		focusedArea = null;
		// The painter is detached only if it still points at this box, so that a painter already
		// rebound to another box is left alone.
		if (painter != null &&  painter.getBox() == this) {
			painter.setBox( null );
			painter = null;
		}
	}

	int calcBreaks()
	{
		// Painter borders are turned off unless some side uses style 8.
		if ((css.border_top_style == 8 ||
			css.border_bottom_style == 8 ||
			css.border_left_style == 8 ||
			css.border_right_style == 8) == false)
		{
			painter.setBorderVisible( false );
		}

		painter.setBox( this );
		painter.setFontHints( css );

		CSSBox blockBox = parentBox;
		while (blockBox != null  &&  blockBox instanceof BlockBox == false) {
			blockBox = blockBox.parentBox;
		}

		int prefWidth = painter.getPrefWidth();
		int prefHeight = painter.getPrefHeight();

		// A percentage width scales the enclosing block's width: css.width 50 with block width 400
		// gives 200.
		if (css.width >= 0) {
			if (blockBox != null  &&
			    (css.percentage_flag & 0x100000) != 0)
			{
				totalWidth = css.width * blockBox.width / 100;
				boxWidth = css.width * blockBox.width / 100;
			} else {
				totalWidth = css.width;
				boxWidth = css.width;
			}
		} else {
			if (prefWidth > 0) {
				// zoom is fixed point with 256 as 1.0: prefWidth 120 at zoom 512 gives
				// (120*512)>>8 = 240.
				totalWidth =
				    (boxWidth = prefWidth * cssLayout.zoom >> 8);
			} else {
				// With no CSS width and no preferred width, the box falls back to 50 pixels.
				boxWidth = 50;
				totalWidth = 50;
			}
		}

		if (css.height >= 0) {
			if (blockBox != null  &&
			    (css.percentage_flag & 8) != 0)
			{
				// A percentage height needs a known block height; otherwise the zoomed preferred
				// height, or 10 pixels, is used.
				if (blockBox.height >= 0) {
					boxHeight = css.height * blockBox.height / 100;
				} else if (prefHeight > 0) {
					boxHeight =
					    (prefHeight * cssLayout.zoom >> 8);
				} else {
					boxHeight = 10;
				}

			} else {
				boxHeight = css.height;
			}
		} else {
			if (prefHeight > 0) {
				boxHeight = (prefHeight * cssLayout.zoom >> 8);
			} else {
				boxHeight = 50;
			}
		}

		/* For images, keep aspect ratio if one dimension
		 * was defined in style or attributes and the other not.
		 */
		if (painter instanceof ImageObjectPainter) {
			// Example: css.height 100 with a preferred size of 200x50 gives width 100*200/50 =
			// 400.
			if (css.height >= 0  &&  css.width < 0  &&  prefHeight != 0) {
				totalWidth = boxWidth = boxHeight * prefWidth
								  / prefHeight;
			} else if (css.width >= 0  &&  css.height < 0 &&  prefWidth != 0) {
				boxHeight = boxWidth * prefHeight / prefWidth;
			}
		}

		painter.setPainterSize( boxWidth, boxHeight );
		numBreaks=0;
		// Flag bit 4 clears both break flags, and the fields are never set back, so later calls
		// also report no breaks.
		if ((css.misc & 4) != 0)
		    firstBreak = lastBreak = false;
		if (firstBreak)  numBreaks++;
		if (lastBreak)  numBreaks++;
		return numBreaks;
	}

	int getBreaks( int breaks[], int nb )
	{
		// Writes break offsets from nb onward and returns numBreaks from the last calcBreaks, not
		// the new index.
		if (firstBreak)
			breaks[nb++] = 0;
		if (lastBreak)
			breaks[nb++] = boxWidth;
		return numBreaks;
	}

	long getChunkDescentAscent( int start, int end, LineBox lbox)
	{
		// The whole height goes into the ascent, so the object stands on the baseline and only the
		// bottom margin and border hang below it.
		int ascent = css.margin_top + css.border_top_width +boxHeight;
		int descent = css.margin_bottom + css.border_bottom_width;
		if (painter instanceof ImageObjectPainter) {
			ascent += css.padding_top;
			descent += css.padding_bottom;
		}
		return wrapDescentAscent( descent, ascent, descent+ascent );
	}

	void paintChunk( Graphics g, int xstart, int width, LineBox lbox,
			 int chunkNum )
	{
		CSSAttribs p_css = parentBox.css;
		// Nothing is drawn when the parent's misc flag bit 1 is clear.
		if ((p_css.misc & 1) == 0)
			return;

		if (lbox != null  &&  (painter instanceof ImageObjectPainter == false))
			yOffset = lbox.getYDeflectionOfChunk( chunkNum );

		// Draw borders around the box
		int hmargin = css.border_top_width + css.border_bottom_width;
		int wmargin = css.border_left_width + css.border_right_width;

		if (painter instanceof ImageObjectPainter) {
			hmargin += css.padding_top + css.padding_bottom;
			wmargin += css.padding_left + css.padding_right;
		}

		// Borders are skipped when the parent box is of type 1. The left edge is drawn only on the
		// chunk starting at 0, and the right edge only on the chunk ending at totalWidth, so a
		// split box shows side borders only at its ends.
		if (parentBox.getType() != 1) {
			if (painter instanceof ImageObjectPainter) {
				paintBorders( g, g.getClipBounds(),
					      xstart-css.border_left_width-css.padding_left,
					      css.margin_top,
					      width+wmargin, boxHeight+hmargin,
					      css.border_top_width > 0 &&
					     	css.border_top_style != 8,
					      css.border_bottom_width > 0 &&
					     	css.border_bottom_style != 8,
					      css.border_left_width > 0 &&
					     	css.border_left_style != 8 &&
					        xstart == 0,
					      css.border_right_width > 0 &&
					     	css.border_right_style != 8 &&
					        xstart+width == totalWidth);
			} else {
				paintBorders( g, g.getClipBounds(),
					      xstart-css.border_left_width-css.padding_left,
					      css.margin_top,
					      width+wmargin, boxHeight+hmargin,
					      css.border_top_width > 0 &&
					     	css.border_top_style != 8,
					      css.border_bottom_width > 0 &&
					     	css.border_bottom_style != 8,
					      css.border_left_width > 0 &&
					     	css.border_left_style != 8 &&
					        xstart == 0,
					      css.border_right_width > 0 &&
					     	css.border_right_style != 8 &&
					        xstart+width == totalWidth);
			}
		}

		Graphics g_tmp = null;

		// Image painters are clipped below padding, margin and border plus the line deflection;
		// other painters are shifted left by the left padding instead.
		if (painter instanceof ImageObjectPainter) {

			g_tmp = g.create( xstart, yOffset + css.padding_top +
					  css.margin_top + css.border_top_width,
					  boxWidth, boxHeight);
		} else {

			g_tmp = g.create( xstart-css.padding_left,
					 css.margin_top + css.border_top_width,
					  boxWidth, boxHeight);
		}

		cssLayout.paintCallback( g_tmp, painter );

		// The focus outline is drawn in the same content-relative graphics, so area coordinates
		// need no translation.
		if (focusedArea != null)
		    addRectangle(g_tmp, focusedArea);
		g_tmp.dispose();
		// When the parent's flag bit 2 is set, the content rectangle is registered with the
		// outline painter.
		if ((p_css.misc & 2) != 0) {
			cssLayout.outlinePainter.addRectangle( this, xstart,
							       yOffset+css.border_top_width+css.padding_top+css.margin_top,
							       boxWidth, boxHeight);
		}

	}

	public void invalidate()
	{
		super.invalidate();
	}

	public void reqReflow()
	{
		super.reqReflow();
	}

	public void reqRepaint()
	{
		Point p = new Point();
		findAbsolutePosition( p );
		if (cssLayout  != null  &&  cssLayout.docPane != null) {
			// The area is grown by the widest outline on each side: with outline 2, a 100x50 box
			// repaints 104x54 starting 2 pixels up and left.
			int outline = cssLayout.maxOutlineWidth;
			cssLayout.docPane.reqRepaint( p.x-outline, p.y-outline,
						      boxWidth+2*outline,
						      boxHeight+2*outline );
		}

	}

	public ScrollBox getAncestorScrollBox()
	{
		// The search starts at the grandparent, so a scroll box that is the direct parent is never
		// returned.
		CSSBox result = parentBox;
		if (result != null)
			result = parentBox.parentBox;

		while (result != null) {
			if (result instanceof ScrollBox)
				return (ScrollBox)result;
			result = result.parentBox;
		}
		return null;
	}

	public ScrollBox getScrollBox()
	{
		CSSBox result = parentBox;
		if (result instanceof ScrollBox)
			return (ScrollBox)result;
		else
			return null;
	}


	public ObjectPainter getObjectPainter()
	{
		return painter;
	}

	private void addRectangle( Graphics g, DAreaElement area )
	{
	    	if (area.checkCoords() == false)
		    return;

		int rect[] = area.coords;
		String shape = area.getShape();
	    	// XOR drawing means a second paint of the same shape erases it.
	    	g.setColor( Color.lightGray );
	    	g.setXORMode( Color.black );
		if (shape == null  ||  shape.equalsIgnoreCase( "rect" )) {
			// A negative coordinate is a percentage of the box: -25 with boxWidth 200 gives 50.
			int xs = rect[0];
			if (xs < 0)
			    xs = -xs * boxWidth / 100;
			int ys = rect[1];
			if (ys < 0)
			    ys = -ys * boxHeight / 100;
			int xe = rect[2];
			if (xe < 0)
			    xe = -xe * boxWidth / 100;
			int ye = rect[3];
			if (ye < 0)
			    ye = -ye * boxHeight / 100;
 			g.drawRect( xs, ys, xe-xs, ye-ys );

		} else if (shape.equalsIgnoreCase( "circle" )) {
			int xc = rect[0];
			if (xc < 0)
			    xc = -xc * boxWidth / 100;
			int yc = rect[1];
			if (yc < 0)
			    yc = -yc * boxHeight / 100;
			int r = rect[2];
			if (r < 0) {
			    // A percentage radius is taken from the smaller of the two dimensions.
			    if (boxWidth < boxHeight)
				    r = -r * boxWidth / 100;
			    else
				    r = -r * boxHeight / 100;
			}
			g.drawOval( xc-r, yc-r, 2*r, 2*r );

		} else if (shape.equalsIgnoreCase( "poly" )
			   ||  shape.equalsIgnoreCase( "polygon" ))
		{
			int xstart, x, ystart, y, xprev, yprev;
			int npt = 0;
			x = xstart = rect[npt++];
			if (x < 0)
			    x = xstart = -x * boxWidth / 100;
			y = ystart = rect[npt++];
			if (y < 0)
			    y = ystart = -y * boxHeight / 100;
			// Reads coordinates as x,y pairs, draws each edge, then closes the polygon back to the
			// first point.
			while (npt < rect.length) {
				xprev = x;
				yprev = y;
				x = rect[npt++];
				if (x < 0)
				    x = -x * boxWidth / 100;
				y = rect[npt++];
				if (y < 0)
				    y = -y * boxHeight / 100;
				g.drawLine( xprev, yprev, x, y );
			}
			g.drawLine( x, y, xstart, ystart );
		}
	}

	/**
	 * Sets r to the area's bounds in page coordinates, using the same percentage rules as
	 * addRectangle; r is left unchanged for invalid coordinates or an unknown shape.
	 */
	void findBoundingBox( Rectangle r, DAreaElement area )
	{
		if (area.checkCoords() == false)
		    return;

		int rect[] = area.coords;
		String shape = area.getShape();

		if (shape == null  ||  shape.equalsIgnoreCase( "rect" )) {
			int xs = rect[0];
			if (xs < 0)
			    xs = -xs * boxWidth / 100;
			int ys = rect[1];
			if (ys < 0)
			    ys = -ys * boxHeight / 100;
			int xe = rect[2];
			if (xe < 0)
			    xe = -xe * boxWidth / 100;
			int ye = rect[3];
			if (ye < 0)
			    ye = -ye * boxHeight / 100;
			// Starts from the box's absolute position and then offsets it by the area's local
			// origin.
			findBoundingBox( r );
			r.x += xs;
			r.y += ys;
			r.width = xe-xs;
			r.height = ye-ys;

		} else if (shape.equalsIgnoreCase( "circle" )) {
			int xc = rect[0];
			if (xc < 0)
			    xc = -xc * boxWidth / 100;
			int yc = rect[1];
			if (yc < 0)
			    yc = -yc * boxHeight / 100;
			int r0 = rect[2];
			if (r0 < 0) {
			    if (boxWidth < boxHeight)
				r0 = -r0 * boxWidth / 100;
			    else
				r0 = -r0 * boxHeight / 100;
			}
			findBoundingBox( r );
			r.x += xc-r0;
			r.y += yc-r0;
			r.width = 2*r0;
			r.height = 2*r0;

		} else if (shape.equalsIgnoreCase( "poly" )
			   ||  shape.equalsIgnoreCase( "polygon" ))
		{
			int x, y;
			int npt = 0;
			x = rect[npt++];
			if (x < 0)
			    x = -x * boxWidth / 100;
			y = rect[npt++];
			if (y < 0)
			    y = -y * boxHeight / 100;
			// The polygon's bounds are the extremes over all of its vertices.
			int minx = x, maxx = x;
			int miny = y, maxy = y;
			while (npt < rect.length) {
				x = rect[npt++];
				if (x < 0)
				    x = -x * boxWidth / 100;
				y = rect[npt++];
				if (y < 0)
				    y = -y * boxHeight / 100;
				if (x < minx)
					minx = x;
				else if (x > maxx)
					maxx = x;

				if (y < miny)
					miny = y;
				else if (y > maxy)
					maxy = y;
			}
			findBoundingBox( r );
			r.x += minx;
			r.y += miny;
			r.width = maxx - minx;
			r.height = maxy - miny;
		}
	}
}
