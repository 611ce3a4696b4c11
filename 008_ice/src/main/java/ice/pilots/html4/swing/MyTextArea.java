/*
 * Backs a textarea element in the document view with a wrapping JTextArea, sending its key and
 * focus events through that view. Focus gain takes a snapshot of the text. A later permanent focus
 * loss compares the text against that snapshot and reports a change to the element.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DOMEvent;
import ice.pilots.html4.DTextAreaElement;
import ice.util.Defs;

import java.awt.AWTEvent;
import java.awt.FontMetrics;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

class MyTextArea extends JTextArea implements org.w3c.dom.events.EventListener {

	private DocView view;
	private DTextAreaElement element;
	private String textOnFocus;

	MyTextArea(int rows, int columns, DocView view, DTextAreaElement element) {
		super(rows, columns);
		this.view = view;
		this.element = element;
		setLineWrap(true);
		validateTree();
	}

	public boolean isFocusTraversable() {
		return false;
	}

	public boolean isManagingFocus() {
		return true;
	}

	public boolean getFocusTraversalKeysEnabled() {
		return false;
	}

	public boolean isFocusable() {
		return true;
	}

	protected void processEvent(AWTEvent e) {

		MyTextArea textArea = null;
		int id = e.getID();
		if (id == KeyEvent.KEY_PRESSED || id == KeyEvent.KEY_RELEASED) {
			KeyEvent key = (KeyEvent) e;
			int code = key.getKeyCode();
			// Arrow keys skip the text area's own handling here and reach the view with this
			// component as the third argument. Tab is consumed and is not passed to that handling.
			if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN ||
				code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_LEFT) {
				// Arrow keys are handed to the document view together with this component
				textArea = this;
			} else if (code == KeyEvent.VK_TAB) {
				key.consume();
			} else {
				super.processEvent(e);
			}
		}

		// Default processing and change tracking run only for events the view accepts.
		if (view.onComponentEvent(this, e, textArea)) {
			super.processEvent(e);
			if (id == FocusEvent.FOCUS_LOST) {
				// A temporary loss keeps the snapshot, so the final permanent loss still compares
				// against the text present at first focus.
				if (!((FocusEvent)e).isTemporary()) {
					if (!getText().equals(textOnFocus)) {
						element.dispatchChange();
					}
					textOnFocus = null;
				}
			} else if (id == FocusEvent.FOCUS_GAINED) {
				if (textOnFocus == null) {
					textOnFocus = getText();
				}
			}
		}
	}

	/**
	 * Replays the AWT event carried by the DOM event through JTextArea's own handling, then marks
	 * the default action as done.
	 */
	public void handleEvent(org.w3c.dom.events.Event evt) {
		DOMEvent domEvent = (DOMEvent) evt;
		super.processEvent((AWTEvent) domEvent.getSystemEvent());
		domEvent.setDefaultDone();
	}

	protected int getColumnWidth() {
		String s = Defs.sysProperty("ice.pilots.html4.colWidthChar", "o");
		// A missing or multi-character property falls back to JTextArea's column width. Otherwise
		// one column is the font width of that single character, "o" by default.
		if (s == null || s.length() != 1) {
			return super.getColumnWidth();
		} else {
			FontMetrics fm = getFontMetrics(getFont());
			return fm.charWidth(s.charAt(0));
		}
	}
}
