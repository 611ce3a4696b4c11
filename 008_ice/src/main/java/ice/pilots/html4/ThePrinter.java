/*
 * Splits a laid-out HTML box tree into printed pages and paints one page at a time. getPageCount
 * relays the document out at the page format's scale, gathers candidate break offsets from block
 * edges, table rows, CSS forced breaks and the column edges of over-wide tables, and then walks
 * down the document choosing vertical breaks. Pages that overlap an over-wide table are then split
 * sideways at column edges. Each page is kept as four corner points in pagePoints, which printPage
 * uses to clip and translate the document before painting the page decorations.
 */
package ice.pilots.html4;

import ice.storm.print.AbstractStormPrinter;
import ice.storm.print.PageDecoration;
import ice.storm.print.StormPageFormat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

class ThePrinter extends AbstractStormPrinter {

	/**
	 * Each element is a Point[4] holding a page's top-left, top-right, bottom-left and
	 * bottom-right corners in document coordinates.
	 */
	private Vector pagePoints = new Vector();
	/**
	 * The layout being printed; every page paints from this one object.
	 */
	private HTMLDocument bank;
	/**
	 * Integer y offsets where a page may end; these are filled only during getPageCount and set to
	 * null once vertical paging is done.
	 */
	private Vector breakPositions = new Vector();
	private Vector forcedBreaks = new Vector();
	/**
	 * One entry for each table wider than the imageable width, holding its absolute box and column
	 * edges.
	 */
	private Vector tableBreaks = new Vector();
	/**
	 * Document width at the first layout, before any zoom; scale-to-fit divides the imageable
	 * width by it.
	 */
	private int baseWidth = 0;

	/**
	 * Lays out at the imageable size first so baseWidth is the unzoomed width, then builds the
	 * page list.
	 */
	protected ThePrinter(StormData s, DDocument doc, CSSMatcher m) {
		bank = new HTMLDocument(s, doc, m);
		bank.layout((int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
		baseWidth = bank.getWidth();
		getPageCount();
	}
	protected ThePrinter(CSSLayout cssL) {
		// The given layout must be an HTMLDocument, or this cast throws.
		bank = (HTMLDocument)cssL;
		bank.setPrintBack(pageFormat.isBackgroundVisible());
		bank.layout((int)pageFormat.getImageableWidth(),
		(int)pageFormat.getImageableHeight());
		baseWidth = bank.getWidth();
		getPageCount();
		
	}

	public void printPage(Graphics g, int page) {
		// Out-of-range page numbers are clamped to the first or last page.
		if (page < 0)
			page = 0;
		else
		if (page > numberOfPages - 1)
			page = numberOfPages - 1;
		Graphics g2 = g.create((int)pageFormat.getMargin(2),
							(int)pageFormat.getMargin(1),
							(int)pageFormat.getImageableWidth(),
							(int)pageFormat.getImageableHeight());
		// The clip is the page's width (pp[1].x - pp[0].x) by its height (pp[2].y - pp[0].y), and
		// the translation moves that region to the origin; for a page from y=1000 to 1900, the
		// clip is 900 high and the translation is -1000.
		Point[] pp = (Point[])pagePoints.elementAt(page);
		//clip
		g2.setClip(0,0,pp[1].x - pp[0].x, pp[2].y - pp[0].y);
		//translate
		g2.translate(-pp[0].x,-pp[0].y);
		//paint the document
		bank.paint(g2);
		//clean up
		g2.dispose();
		//paint the printer decorations
		g2 = g.create(0, 0, (int)pageFormat.getPageWidth(), (int)pageFormat.getPageHeight());
		g2.translate(0,0);
		g2.setClip(0,0, (int)pageFormat.getPageWidth(), (int)pageFormat.getPageHeight());
		Vector decs = pageFormat.getDecoration();
		// Decorations are painted in reverse list order, and each one gets the page index and
		// total.
		for (int i = decs.size() - 1; i>= 0; i--)
			((PageDecoration)decs.elementAt(i)).paint(g2, page, numberOfPages, pageFormat);
		g2.dispose();
	}
	public Dimension getDimension() {
		return new Dimension(bank.getWidth(), bank.getHeight());
	}

	public void print(Graphics g) {
		Graphics g2 = g.create(0,0,bank.getWidth(),bank.getHeight());
		bank.paint(g2);
		g2.dispose();
	}

	public void dispose() {
		bank.clear();
	}

	public void setStormPageFormat(StormPageFormat pgFmt) {
		// The background flag reaches the layout before the superclass stores the new format.
		bank.setPrintBack(pgFmt.isBackgroundVisible());
		super.setStormPageFormat(pgFmt);
	}
	public void setZoom(int zoom) {
		// Zoom is on a 256 = 1.0 scale, so 128 gives 0.5; the sign is ignored.
		double s = (double)(Math.abs(zoom)) / 256;
		pageFormat.setScale(s);
		getPageCount();
	}
	public void paintCallback(Graphics g, ObjectPainter op) {
		bank.paintCallback(g, op);
	}
	public int getPageCount() {
		if (pageFormat == null)
			throw new NullPointerException();
		// Pages are rebuilt only when the format reports a changed imageable area; otherwise the
		// cached count is returned.
		if (pageFormat.hasImageableAreaChanged()) {
			if (pageFormat.isScaleToFitEnabled()) {
				// Scale-to-fit: with baseWidth 800 and imageable width 600, the scale is 0.75,
				// which becomes layout zoom 192 below.
				double sf = 1.0 / baseWidth * pageFormat.getImageableWidth();
				pageFormat.setScale(sf);
			}
			int pfZoom = (int)Math.round(256 * pageFormat.getScale());
			bank.setLayoutZoom(pfZoom);
			bank.layout((int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
			pagePoints = new Vector(5);
			breakPositions = new Vector(5);
			forcedBreaks = new Vector(5);
			tableBreaks = new Vector(5);
			collectBreaks(bank.topBox,0);
			// Both lists are sorted because nextPageBreak pairs each offset with the next larger
			// one.
			breakPositions = sortAscending(breakPositions);
			forcedBreaks = sortAscending(forcedBreaks);
			int oy = 0;
			Point[] op = {
				new Point(0,0),
				new Point((int)pageFormat.getImageableWidth(), 0)
			};
			// Each page starts where the last one ended, with op holding its top corners, and the
			// loop stops once a break passes the document height.
			while (oy < bank.getHeight()) {
				oy = nextPageBreak(oy,(int)pageFormat.getImageableHeight());
				Point[] pp = {
					new Point(op[0].x, op[0].y),
					new Point(op[1].x, op[1].y),
					new Point(0,oy),
					new Point((int)pageFormat.getImageableWidth(), oy)
				};
				pagePoints.addElement(pp);
				op[0] = new Point(pp[2].x, pp[2].y);
				op[1] = new Point(pp[3].x, pp[3].y);
			}
			breakPositions = null;
			forcedBreaks = null;
			//process the page points for vertical table breaks
			Vector pg = (Vector)pagePoints.clone();
			if (pg.size() > 0) {
				int m = 0;
				for (int i = 0; i < pagePoints.size(); i++) {
					Point[] pp = (Point[])pagePoints.elementAt(i);
					//find the widest table intersecting this page and gather its column positions
					Vector wholeColumnBreaks = new Vector(10);
					// This placeholder has a right edge of 0, so any table that covers the page
					// replaces it; its null column list is checked below.
					VerticalTablePageBreaks vbr = new VerticalTablePageBreaks(0,0,0,0,null);
					for (int xx = 0; xx < tableBreaks.size(); xx++) {
						VerticalTablePageBreaks vb = (VerticalTablePageBreaks)tableBreaks.elementAt(xx);
						// Picks the table with the largest right edge (x + width) on this page.
						// Column edges are added from each table that takes the lead, so columns
						// of earlier, narrower leaders stay in the list.
						if (vb.contains(pp) && vb.getTotalWidth() > vbr.getTotalWidth()){
							vbr = vb;
							Enumeration en = vb.getColumnBreaks().elements();
							while (en.hasMoreElements())
								wholeColumnBreaks.addElement(en.nextElement());
						}
					}
					//sort the column positions
					wholeColumnBreaks = sortAscending(wholeColumnBreaks);
					//insert new page(s) if necessary
					if (vbr.getTotalWidth() > pageFormat.getImageableWidth()) {
						if (vbr.getColumnBreaks() != null) {
							int nx = 0;
							// The first slice narrows the original page to end at nx, and each
							// later slice becomes a new page from the previous nx to the new one,
							// inserted right after. With imageable width 600, a right edge of 1300
							// and no smart breaks, nx takes the values 600, 1200 and 1800, giving
							// three pages.
							op[0] = pp[1]; op[1] = pp[3];
							for (int p = 0; nx <= vbr.getTotalWidth(); p++) {
								nx = nearestBreak(nx, (int)pageFormat.getImageableWidth(), wholeColumnBreaks);
								if (p == 0) {
									pp[1].x = nx;
									pp[3].x = nx;
									op[0] = pp[1];
									op[1] = pp[3];
								}
								else {
									Point[] p1 = {
										op[0], new Point(nx, op[0].y),op[1],new Point(nx,op[1].y)
									};
									pg.insertElementAt(p1,m + 1);
									m++;
									op[0] = p1[1];
									op[1] = p1[3];
								}
							}
						}
					}
					m++;
				}
				pagePoints = pg;
				numberOfPages = pagePoints.size();
				currentPageIndex = -1;
				// The flag is cleared only when at least one page was produced.
				pageFormat.setImageableAreaChangedFlag(false);
			}
		}
		return numberOfPages;
	}
	public int getZoom() {
		if (pageFormat.isScaleToFitEnabled()) {
			// Same scale-to-fit rule as getPageCount; the result is in 256 units.
			double sf = 1.0 / baseWidth * pageFormat.getImageableWidth();
			pageFormat.setScale(sf);
		}
		return (int)Math.round(pageFormat.getScale() * 256);
	}

	protected CSSLayout getCSSLayout() {
		return bank.getCSSLayout();
	}
	private int nextPageBreak(int y, int pageHeight) {
		// If any forced break exists, the first one in (y, y + pageHeight] wins. breakPositions is
		// then ignored, and smartBreakIn decides the break instead.
		if (forcedBreaks.size() > 0) {
			for (int i = 0; i < forcedBreaks.size(); i++) {
				int b = ((Integer)forcedBreaks.elementAt(i)).intValue();
				if (b > y && b <= y + pageHeight)
					return b;
			}
			if (pageFormat.isHtmlSmartPagingEnabled()) {
				int smart = smartBreakIn(bank.topBox, y, pageHeight);
				if (smart > y) {
					return smart;
				}
			}
			return (y + pageHeight);
		}
		else {
			if (pageFormat.isHtmlSmartPagingEnabled()) {
				// With breaks 200, 950 and 1400 and y=0, h=1000, 950 is chosen because it is the
				// last offset before the page end and the next one lies within the following page.
				// If the next offset were 2500, the page would take the full 1000.
				for (int i = 0; i < breakPositions.size() - 1; i++) {
					int b1 = ((Integer)breakPositions.elementAt(i)).intValue();
					int b2 = ((Integer)breakPositions.elementAt(i + 1)).intValue();
					if (b1 > y && b1 < y + pageHeight 
						&& b2 > y + pageHeight
						&& b2 < y + pageHeight + pageHeight)
						return b1;
				}
			}
			return (y + pageHeight);
		}
	}
	private int nearestBreak(int y, int pageWidth, Vector breaks) {
		// This is the horizontal version of the smart rule, but b1 is used only if it fills more
		// than half the page: with y=0, w=600, b1=250 and b2=700, the fill is 0.42, so the full
		// 600 is used.
		if (breaks.size() > 0 && pageFormat.isHtmlSmartPagingEnabled()) {
			for (int i = 0; i < breaks.size() - 1; i++) {
				int b1 = ((Integer)breaks.elementAt(i)).intValue();
				int b2 = ((Integer)breaks.elementAt(i + 1)).intValue();
				if (b1 > y && b1 < y + pageWidth
					&& b2 > y + pageWidth
					&& b2 < y + pageWidth + pageWidth) {
					double leftPageArea = (double)(b1 - y) / (double)pageWidth;
					if (leftPageArea > 0.5)
						return b1;
				}
			}
		}
		return y + pageWidth;
	}
	private void collectBreaks(CSSBox b, int level) {
		// For tables, each row adds its top, moved up by the border (the CSS top border, or the
		// border attribute when that is zero) plus cellspacing, and also its bottom. Tables nested
		// in cells are searched recursively, and each cell is cast to BlockBox.
		if (b instanceof TableBox) {
			TableBox bx = (TableBox)b;
			if (bx.width > pageFormat.getImageableWidth())
				tableBreaks.addElement(new VerticalTablePageBreaks(bx));
			CSSBox rowGroups = bx.getfirstRowGroup();
			while (rowGroups != null && rowGroups instanceof TableRowGroupBox) {
				CSSBox row = ((TableRowGroupBox)rowGroups).firstRow;
				CSSBox lRow = ((TableRowGroupBox)rowGroups).lastRow;
				while (row != null) {
					Point pt = new Point();
					row.findAbsolutePosition(pt);
					int brdTop = bx.css.border_top_width == 0 ? bx.element.getAttributeAsInt("border") : bx.css.border_top_width;
					int brdBottom = brdTop;
					int space = bx.element.getAttributeAsInt("cellspacing");
					brdTop +=space;
					brdBottom +=space;
					breakPositions.addElement(new Integer(pt.y - brdTop));
					if (row.equals(lRow)) {
						brdBottom = bx.css.border_bottom_width == 0 ? bx.element.getAttributeAsInt("border") : bx.css.border_bottom_width;
						brdBottom += bx.element.getAttributeAsInt("cellspacing");
						breakPositions.addElement(new Integer(pt.y + row.height));
					}
					else
						breakPositions.addElement(new Integer(pt.y+row.height));
					//inspect cells for nested tables
					CSSBox cell = row.getFirstChild();
					while (cell != null) {
						CSSBox child = ((BlockBox)cell).first;
						while (child != null) {
							if (child != null && child instanceof TableBox)
								collectBreaks(child, level++);
							child = child.next;
						}
						cell = cell.next;
					}
					row = row.next;
			  	}
				rowGroups = rowGroups.next;
			}
		}
		else if (b instanceof BlockBox) {
			BlockBox bx = (BlockBox)b;
			// When getPageBreak(0) is 1, a forced break is added at the block's border-adjusted
			// top; when getPageBreak(1) is 1, one is added at that top plus its height.
			int bf = bx.css.getPageBreak(0);
			int af = bx.css.getPageBreak(1);
			if (bf != 0 || af != 0) {
				Point p = new Point();
				bx.findAbsolutePosition(p);
				p.y -= bx.css.border_top_width;
				if (bf == 1) {
					forcedBreaks.addElement(new Integer(p.y));
				}
				if (af == 1) {
					forcedBreaks.addElement(new Integer(p.y + bx.height));
				}
			}
			Point p = new Point();
			bx.findAbsolutePosition(p);
			p.y -= bx.css.border_top_width;
			// Every block adds its top and bottom as candidates, and only pure blocks are searched
			// further.
			breakPositions.addElement(new Integer(p.y));
			breakPositions.addElement(new Integer(p.y + bx.height));
			if (bx.isPureBlock) {
				CSSBox child = bx.first;
				while (child != null) {
					collectBreaks(child,level++);
					child = child.next;
				}
			}
		}
	}
	/**
	 * Returns the furthest offset at or below y + pageHeight that falls between children or lines,
	 * or y if none is found. Callers accept the result only when it is greater than y.
	 */
	private int smartBreakIn(CSSBox b, int y, int pageHeight) {
		int position = y;
		if (b instanceof BlockBox) {
			BlockBox bx = (BlockBox)b;
			if (bx.isPureBlock) {
				CSSBox child = bx.first;
				while (child != null) {
					// Children that end before the page end use up part of the page: position
					// moves to their bottom and pageHeight shrinks by the same amount.
					if (child.oy + child.height > position) {
						if (child.oy + child.height >= position + pageHeight) {
							// For the child that reaches the page end, the search recurses in the
							// child's own coordinates. If the child starts below position, the
							// page height is cut by that gap and the search starts at 0.
							int toN = position - child.oy;
							int pH = pageHeight;
							if (toN < 0) {
								pH += toN;
								toN = 0;
							}
							int sbi = smartBreakIn(child, toN, pH);
							if (sbi > toN) { //break inside child's area
								position += sbi - toN;
							}
							return position;
						}
						int offs = (child.oy + child.height) - position;
						position = child.oy + child.height;
						pageHeight -= offs;
					}
					child = child.next;
				}
			}
			else {
				int lines[] = bx.lines;
				int sizeLines = bx.sizeLines;
				// The line table uses three ints per line, with the line height in the third slot.
				// With heights 40, 40, 40 and a page height of 100, the result is 80.
				for (int i = 0; i < sizeLines; i+=3) {
					int lx = lines[i+2];
					if (position + lx >= y + pageHeight)
						return position;
					position += lx;
				}
			}
		}
		return position;
	}
	/**
	 * Bubble sort in place, ending early after a pass with no swap; duplicates are kept, and the
	 * same vector is returned.
	 */
	private Vector sortAscending(Vector vec) {
		for(int i=vec.size()-1;i>=0;i--) 
		{ 
			boolean nochange=true; 
			for(int j=0;j<i;j++) 
			{ 
				Integer i1=(Integer)vec.elementAt(j); 
				Integer i2=(Integer)vec.elementAt(j+1); 
				if(i1.intValue()>i2.intValue()) 
				{ 
					vec.removeElementAt(j);
					vec.insertElementAt(new Integer(i2.intValue()), j);
					vec.removeElementAt(j+1);
					vec.insertElementAt(new Integer(i1.intValue()), j+1);
					nochange=false; 
				} 
			} 
			if(nochange) 
				break; 
		}
		return vec;
	}

	/**
	 * Holds a table's absolute box and the absolute x of each column's right edge, which are used
	 * as horizontal split points.
	 */
	class VerticalTablePageBreaks {
		private int x;
		private int y;
		private int width;
		private int height;
		private Vector columnBreaks;
		VerticalTablePageBreaks(int x, int y, int width, int height, Vector colBreaks) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.columnBreaks = colBreaks;
		}
		VerticalTablePageBreaks(TableBox b) {
			Point abs = new Point();
			b.findAbsolutePosition(abs);
			x = abs.x;
			y = abs.y;
			width = b.width;
			height = b.height;
			int cellSpacing;
			int cwidth[] = b.colWidth;
			columnBreaks = new Vector(cwidth.length);
			int nextX = x;
			cellSpacing = b.element.getAttributeAsInt("cellspacing");
			int lBorderWidth = b.css.border_left_width != 0 ?
								b.css.border_left_width : b.element.getAttributeAsInt("border");

			int rBorderWidth = b.css.border_right_width != 0 ?
								b.css.border_right_width : b.element.getAttributeAsInt("border");

			// The first column adds the left border and spacing, and the last adds spacing and the
			// right border. With x=10, border 1, spacing 2 and widths 100, 200, 50, the edges are
			// 113, 315 and 368; a single 100-wide column gives 116.
			for (int i = 0; i < cwidth.length; i++) {
				if (i == 0) {
					nextX += lBorderWidth + cellSpacing + cwidth[i];
					if (cwidth.length == 1) {
						nextX += cellSpacing + rBorderWidth;
					}
					columnBreaks.addElement(new Integer(nextX));
				}
				else if (i == cwidth.length - 1) {
					nextX += cwidth[i] + cellSpacing + rBorderWidth;
					columnBreaks.addElement(new Integer(nextX));
				}
				else {
					nextX += cwidth[i] + cellSpacing;
					columnBreaks.addElement(new Integer(nextX));
				}
			}
		}

		/**
		 * The table's top is tested against the page's vertical span [vpp[0].y, vpp[2].y) first,
		 * and only if that passes is its left edge tested against [vpp[0].x, vpp[1].x). A null
		 * page throws.
		 */
		public boolean contains(Point[] vpp) {
			boolean a, b;
			a = b = false;
			if(vpp!=null) {
				int y1 = vpp[0].y;
				int y2 = vpp[2].y;
				int x1 =vpp[0].x ;
				int x2 = vpp[1].x;
				a = (y >= y1) & (y < y2);
				b = (y < y1) & ((y + height >= y2) | (y + height >= y1));
				if (a | b) {
					a = b =false;
					a = (x >= x1) & (x < x2);
					b = (x < x1) & ((x + width >= x1) | ((x + width < x2) & (x + height >= x1)));
					return a | b;
				}
			}
			else throw new NullPointerException();
			return false;
		}
		public String toString() {
			String s = "";
			s += "Table x=" + x + " y=" + y + " w=" + width + " h=" + height+" ";
			s += "Colum Breaks: ";
			Enumeration en = columnBreaks.elements();
			while (en.hasMoreElements())
				s += (Integer)en.nextElement() + " ";
			return s;
		}
		public void setX(int x) {
			this.x = x;
		}
		public int getTableArea() {
			return (int)pageFormat.getPageWidth() * height;
		}
		/**
		 * This is the right edge, not the width, so a table's offset counts toward being
		 * over-wide.
		 */
		public int getTotalWidth() {
			return x + width;
		}
		public void setColumnBreaks(Vector columnBreaks) {
			this.columnBreaks = columnBreaks;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		public void setY(int y) {
			this.y = y;
		}
		public int getX() {
			return x;
		}
		public int getY() {
			return y;
		}
		public int getWidth() {
			return width;
		}
		public int getHeight() {
			return height;
		}
		public Vector getColumnBreaks() {
			return columnBreaks;
		}
	}


	/**
	 * A CSSLayout set to print mode, whose owning printer paints pages by calling it.
	 */
	class HTMLDocument extends CSSLayout {
		HTMLDocument(StormData w, DDocument styleDoc, CSSMatcher matcher) {
			super(w, styleDoc, matcher);
			inPrintMode = true;
			doc = styleDoc;
		}
		/**
		 * Components and embedded objects are printed with printAll, and the superclass paints
		 * anything else, including embedded objects that have no component.
		 */
		void paintCallback(Graphics g, ObjectPainter op) {
			if (op instanceof Component) 
				((Component)op).printAll(g);
			else if (op instanceof EmbeddedObject ) {
				Component pc = ((EmbeddedObject)op).getPilotComponent();
				if (pc != null)
					pc.printAll(g);
				else
					super.paintCallback(g, op);
			}
			else
				super.paintCallback(g, op);
		}
		CSSLayout getCSSLayout() {
			return this;
		}
	}

}
