package com.ibm.eNetwork.HOD.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

/**
 * A panel framed by an etched box, with an optional label set into the top edge.
 */
public class LabelPanel extends Panel {
	private static final int GAP = 4;
	private String label;

	public LabelPanel() {
		this(null);
	}

	public LabelPanel(String label) {
		this.label = label;
	}

	public Insets getInsets() {
		Font font = getFont();
		// Before a font is set, the label counts as 0 high, so the top inset is just the edge.
		return getInsets(font == null ? 0 : getFontMetrics(font).getHeight(), true, label);
	}

	public void paint(Graphics g) {
		super.paint(g);
		drawGroupLabel(g, new Rectangle(getSize()), label, 1, true);
	}

	/** Room for the frame (when border is set) and, above it, a label of the given font height. */
	public static Insets getInsets(int fontHeight, boolean border, String label) {
		// Example: with a border, a label and a font height of 15, edge is 6 and top is max(6, 19)
		// = 19, giving Insets(19, 6, 6, 6).
		int edge = border ? GAP + 2 : GAP;
		int top = (label == null) ? edge : Math.max(edge, fontHeight + GAP);
		return new Insets(top, edge, edge, edge);
	}

	/** Draws the box of the given line width in r, etched when etched is set, with label (may be null) in its top edge. */
	public static void drawGroupLabel(Graphics g, Rectangle r, String label, int width, boolean etched) {
		FontMetrics fm = g.getFontMetrics();
		// With a label the box starts half a font height down, so the label straddles the top
		// line.
		int top = (label == null) ? r.y : r.y + fm.getHeight() / 2;
		// The 2 pixels spare leave room for the white line drawn one pixel down and right.
		Dimension box = new Dimension(r.width - 2, r.y + r.height - top - 2);
		for (int i = 0; i < width; i++) {
			g.setColor(Color.gray);
			g.drawRect(r.x + i, top + i, box.width - 2 * i, box.height - 2 * i);
			if (etched) {
				g.setColor(Color.white);
				// The white copy, offset by one pixel, gives the etched look.
				g.drawRect(r.x + i + 1, top + i + 1, box.width - 2 * i, box.height - 2 * i);
			}
		}
		if (label != null) {
			int x = r.x + 2 * GAP;
			g.setColor(SystemColor.control);
			// Fills the control colour, 2 pixels past each side of the text, to break the box line
			// under the label.
			g.fillRect(x - 2, r.y, fm.stringWidth(label) + 4, fm.getHeight());
			g.setColor(SystemColor.controlText);
			g.drawString(label, x, r.y + fm.getAscent());
		}
	}
}
