/*
 * Paints a small canvas showing a vertical bar split around a middle slot: a top segment, a bottom
 * segment and, in between, a centred image, a black X or another bar segment. The image
 * constructor chooses from mode which outer segments appear, and the setters change colours or the
 * X flag and then repaint. myPaint reads these fields on every repaint, and imageUpdate triggers a
 * repaint once the image has fully loaded.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.gui.HCanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.image.ImageObserver;

class HPrintCanvas extends HCanvas implements ImageObserver
{
	private transient Image image = null;
	private transient Dimension imageSize;
	private transient int mode = -1;
	private transient boolean showTopLine;
	private transient boolean showBottomLine;
	private transient boolean drawX = false;
	private transient boolean drawImage = false;

	private transient Color topLineColor = Color.red;
	private transient Color bottomLineColor = Color.red;
	private transient Color lineColor = Color.red;

	/**
	 * With no image, both outer segments are shown and myPaint fills the middle slot with a bar
	 * segment; imageSize stays null but is never read, because drawImage is false.
	 */
	HPrintCanvas()
	{
		showTopLine = true;
		showBottomLine = true;
		setBackground(SystemColor.window);
	}

	HPrintCanvas( Image image,
		       Dimension size,
		       int mode )
	{
		this.image = image;
		this.imageSize = size;
		this.mode = mode;
		drawX = false;
		drawImage = true;

		// mode selects which separator lines are drawn around the image
		switch( mode )
		{
			// Any mode other than 0, 1 or 2 leaves both flags false, so neither outer segment is
			// drawn.
			case 0:
				showTopLine = false;
				showBottomLine = true;
				break;
			case 1:
				showTopLine = true;
				showBottomLine = true;
				break;
			case 2:
				showTopLine = true;
				showBottomLine = false;
				break;
		}
		setBackground(SystemColor.window);
		setSize(size);
		setPreferredSize(size);
	}
    /**
     * Sets all three colours at once, so a later setTopLineColor or setBottomLineColor must come
     * after this call to win.
     */
    protected void setLineColor(Color color)
	{
		lineColor = color;
		topLineColor = color;
		bottomLineColor = color;
		repaint();
	}

    protected void setTopLineColor(Color color)
	{
		topLineColor = color;
		repaint();
	}

    protected void setBottomLineColor(Color color)
	{
		bottomLineColor = color;
		repaint();
	}

    protected void setXOn(boolean xOn)
	{
		drawX = xOn;
		repaint();
	}

	/**
	 * Draws a 7-pixel band centred on width / 2: five coloured columns from x-2 to x+2, edged by
	 * black columns at x-3 and x+3. Example: width 40 gives x 20, colour in columns 18 to 22 and
	 * black at 17 and 23. With the X flag on, a black horizontal cap closes the band at its bottom
	 * or top end.
	 */
	private void drawSeparator(Graphics g,
								 int width,
								 int y1,
								 int y2,
		                         Color color,
		                         boolean xAtBottom)
	{
		int x = width / 2;
		g.setColor(color);

		g.drawLine(x, y1, x, y2);
		g.drawLine(x+1, y1, x+1, y2);
		g.drawLine(x+2, y1, x+2, y2);

		g.drawLine(x-1, y1, x-1, y2);
		g.drawLine(x-2, y1, x-2, y2);

		g.setColor(Color.black);
		g.drawLine(x-3, y1, x-3, y2);
		g.drawLine(x+3, y1, x+3, y2);

		if(drawX)
		{
			if(xAtBottom)
				g.drawLine(x-3, y2, x+3, y2);
			else
				g.drawLine(x-3, y1, x+3, y1);
		}
	}

	/**
	 * Arms reach a = height / 4 each way from a point 2 pixels above the centre, and each diagonal
	 * is drawn 5 times, one pixel lower each time, so the thick stroke stays centred. Example:
	 * 40x60 gives centre (20,28) after the shift and a 15, so the first diagonal runs (5,13) to
	 * (35,43).
	 */
	private void drawX(Graphics g,
			    		Dimension pn)
	{
		Point pt = new Point(pn.width / 2, pn.height / 2);
		int a = pn.height / 4;
		g.setColor(Color.black);
		pt.y = pt.y - 2;

		for(int i = 0; i < 5; i++)
		{
			g.drawLine(pt.x - a, pt.y + i - a,
				   pt.x + a, pt.y + i + a);

			g.drawLine(pt.x - a, pt.y + i + a,
				   pt.x + a, pt.y + i - a);
		}
	}

	/**
	 * Centres using the stored imageSize rather than the image's own size; passing this as
	 * observer routes load progress to imageUpdate.
	 */
	private void drawImage(Graphics g,
	                        Dimension pn)
	{				    
		g.drawImage(image, pn.width / 2 - imageSize.width / 2,
		                   pn.height/ 2 - imageSize.height / 2,
		                   this);
	}

	/**
	 * b = height / 5 and c = height / 2 split the height into top 0..c-b, middle c-b..c+b and
	 * bottom c+b..height. Example: height 50 gives b 10 and c 25, so the segments span 0-15, 15-35
	 * and 35-50. The caps face the middle gap: bottom end for the top segment, top end for the
	 * others.
	 */
	protected void myPaint(Graphics g)
	{
		Dimension pn = getSize();
		int b = pn.height / 5;
		int c = pn.height / 2;

		if(showTopLine)
			drawSeparator(g, pn.width, 0, c - b, topLineColor, true);

		if(drawX)
			drawX(g, pn);
		else
		{
			if(image == null)
				drawSeparator(g, pn.width, c - b, c + b, lineColor, false);
		}

		if(showBottomLine)
			drawSeparator(g, pn.width, c + b, pn.height, bottomLineColor, false);
		
		if(drawImage)
			drawImage(g, pn);

		getToolkit().sync();
	}

	/**
	 * Returning false once ALLBITS is set stops further callbacks after the final repaint; true
	 * keeps updates coming while loading.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{

		if((infoflags & ALLBITS) != 0)
		{
			repaint();
			return false;
		}
		else
		{
			return true;
		}
	}
}
