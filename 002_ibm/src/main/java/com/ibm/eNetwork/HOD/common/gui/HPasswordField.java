/*
 * Password field that re-broadcasts changes to its document as AWT TextEvents with the field as
 * source. Each constructor tags its document with a name property and attaches the adapter, then
 * raises the fire flag, so listeners hear only the document present at construction. Every insert,
 * remove or attribute change becomes one TextEvent, so replacing existing text can reach listeners
 * twice.
 */
package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class
HPasswordField extends JPasswordField {
private boolean fire = false;
/**
 * Field initializers run before the constructor body, so the adapter exists when it is attached to
 * the document.
 */
private TextListenerAdapter textListenerAdapter = new TextListenerAdapter();
	public 
	HPasswordField() {
		this("");
	} 

	public 
	HPasswordField(String label) {
		super(label);
		// textChanged checks this property, so events reach listeners only while the document
		// still carries it.
		super.getDocument().putProperty("name", "HPasswordField");
		super.getDocument().addDocumentListener(textListenerAdapter);
		fire = true;
	} 

	public 
	HPasswordField(int cols) {
		this("", cols);
	} 

	public 
	HPasswordField(String label, int cols) {
		super(label, cols);
		super.getDocument().putProperty("name", "HPasswordField");
		super.getDocument().addDocumentListener(textListenerAdapter);
		fire = true;
	} 

	public void 
	addTextListener(TextListener listener) { 
		textListenerAdapter.addTextListener(listener);
	} 

	public void 
	removeTextListener(TextListener listener) { 
		textListenerAdapter.removeTextListener(listener);
	} 

	public void 
	setAccessName(String name) { 
		super.getAccessibleContext().setAccessibleName(name);
	} 

	public void 
	setAccessDesc(String desc) {
        super.getAccessibleContext().setAccessibleDescription(desc);
	} 

	// Helper class forwarding document changes as text events
	class
	TextListenerAdapter implements DocumentListener {
		Vector listeners = new Vector();

		public void 
		changedUpdate(DocumentEvent e) {
			textChanged(e);
		} 

		public void 
		insertUpdate(DocumentEvent e) {
			textChanged(e);
		} 

		public void 
		removeUpdate(DocumentEvent e) {
			textChanged(e);
		} 

		private void 
		textChanged(DocumentEvent e) {
			if (fire == false) return;
			// No TextEvent is built when nobody listens.
			if (listeners.size() == 0) return;
			if (e.getDocument().getProperty("name").equals("HPasswordField")) {
				TextEvent te = new TextEvent(HPasswordField.this, TextEvent.TEXT_VALUE_CHANGED);
				for (int i = 0; i < listeners.size(); i++) {
					((TextListener)listeners.elementAt(i)).textValueChanged(te);
				} 
			} 
		} 

		public void 
		addTextListener(TextListener l) {
			listeners.addElement(l);
		} 

		public void 
		removeTextListener(TextListener l) {
			listeners.removeElement(l);
		} 

	} // end of class

} // end of class
