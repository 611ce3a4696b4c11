package com.ibm.eNetwork.HOD.awt;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Panel drawing helpers; drawDottedBox marks keyboard focus.
 */
public class BorderPanel extends Panel {
	/** A one-pixel box of alternate dots along the edges of r. */
	public static void drawDottedBox(Graphics g, Rectangle r) {
		// right and bottom lie width and height past the origin, so the box covers width+1 by
		// height+1 pixels.
		int right = r.x + r.width, bottom = r.y + r.height;
		// A step of 2 leaves every other pixel unset; the corner dots are drawn by both loops.
		for (int x = r.x; x <= right; x += 2) {
			g.drawLine(x, r.y, x, r.y);
			g.drawLine(x, bottom, x, bottom);
		}
		for (int y = r.y; y <= bottom; y += 2) {
			g.drawLine(r.x, y, r.x, y);
			g.drawLine(right, y, right, y);
		}
	}
}
