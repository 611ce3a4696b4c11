package com.ibm.eNetwork.HOD.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * AWT helpers: centring windows, finding the frame of a component, bringing a frame forward,
 * laying a component out again and the wait cursor.
 */
public class AWTUtil {
	/**
	 * Returns null when c has no Frame among its ancestors.
	 */
	public static Frame findParentFrame(Component c) {
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame) c;
	}

	public static void center(Window w) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = w.getSize();
		// Example: screen 1920x1080, window 400x300 gives (760, 390); a window larger than the
		// screen gets negative coordinates.
		w.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}

	/** Centres w over c (over the screen when c is null). */
	public static void center(Window w, Component c) {
		w.setLocationRelativeTo(c);
	}

	/** Widens a packed dialog or frame whose title would not fit in its title bar. */
	public static void adjustSizeToTitle(Window w) {
		String title = (w instanceof Dialog) ? ((Dialog) w).getTitle() : (w instanceof Frame) ? ((Frame) w).getTitle() : null;
		if (title == null)
			return;
		// A window without its own font is measured in bold 12-point Dialog.
		FontMetrics fm = w.getFontMetrics(w.getFont() != null ? w.getFont() : new Font("Dialog", Font.BOLD, 12));
		int width = fm.stringWidth(title) + 100;    // room for the window's icon and buttons
		// Only widens, never narrows; the height is kept.
		if (w.getWidth() < width)
			w.setSize(width, w.getHeight());
	}

	/** Shows the wait cursor over c while it works; setReadyCursor puts the normal one back. */
	public static void setWaitCursor(Component c) {
		c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void setReadyCursor(Component c) {
		c.setCursor(Cursor.getDefaultCursor());
	}

	public static void setFrameToFront(Frame f) {
		// An iconified frame is restored first so that toFront brings it into view.
		if (f.getState() == Frame.ICONIFIED)
			f.setState(Frame.NORMAL);
		f.toFront();
	}

	public static void validateComponent(Component c) {
		c.invalidate();
		// A component that is not a container starts from its parent; the loop climbs to the top
		// container.
		Container top = c instanceof Container ? (Container) c : c.getParent();
		while (top != null && top.getParent() != null)
			top = top.getParent();
		// top is null only for a non-container without a parent; then c is only invalidated.
		if (top != null)
			top.validate();
	}

	/** Invalidates c, then validates its top container (toTop) or c alone. */
	public static void validateComponent(Component c, boolean toTop) {
		if (toTop)
			validateComponent(c);
		else {
			c.invalidate();
			c.validate();
		}
	}

	/** As validateComponent(c, toTop), but validating from the nearest ancestor of class stopAt when there is one. */
	public static void validateComponent(Component c, boolean toTop, String stopAt) {
		Component a = c;
		// Matches the exact class name only, not subclasses; c itself may match.
		while (a != null && !a.getClass().getName().equals(stopAt))
			a = a.getParent();
		if (a == null)
			validateComponent(c, toTop);
		else {
			c.invalidate();
			a.validate();
		}
	}

	/** A panel of labels holding text word-wrapped to lines of at most width pixels (a word longer than maxWidth stands alone). */
	public static Panel createTextPanel(String text, FontMetrics fm, int width, int maxWidth) {
		java.util.Vector lines = new java.util.Vector();
		// The limit -1 keeps trailing empty paragraphs: "a\n" gives two lines, the second empty.
		// Null text gives one empty line.
		String[] paragraphs = (text == null ? "" : text).split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			String line = "";
			// Consecutive spaces give empty words, so the spaces stay in the line.
			String[] words = paragraphs[p].split(" ");
			for (int i = 0; i < words.length; i++) {
				String next = line.length() == 0 ? words[i] : line + " " + words[i];
				// The limit is the smaller of width and maxWidth. A line is only broken when it
				// already holds a word, so an over-wide word gets a line of its own.
				if (line.length() > 0 && fm.stringWidth(next) > Math.min(width, maxWidth)) {
					lines.addElement(line);
					next = words[i];
				}
				line = next;
			}
			lines.addElement(line);
		}
		// One grid row per line.
		Panel panel = new Panel(new GridLayout(lines.size(), 1));
		for (int i = 0; i < lines.size(); i++)
			panel.add(new Label((String) lines.elementAt(i)));
		return panel;
	}
}
