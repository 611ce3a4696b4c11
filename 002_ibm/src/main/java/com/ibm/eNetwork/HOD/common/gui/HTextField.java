package com.ibm.eNetwork.HOD.common.gui;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** This class implements the functionality of the java.awt.TextField 
 *  class using the javax.swing.JTextField class.
 */
 
public class HTextField extends JTextField {
		
	private TextListenerAdapter textListenerAdapter;
	/**
	 * This flag stays false until the constructor finishes, so the default value does not notify
	 * listeners. Unlike HTextArea2, setText here does fire events.
	 */
	private boolean fire=false;
		
	/** 
	 *  Use this to create a text field with no default value
	 */	
	public HTextField() {
		this("");
	}
	
	/** 
	 *  Create a text field with a default value
	 */	
	public HTextField(String defaultValue) {
		super(defaultValue);
		super.getDocument().putProperty("name", "HTextField");
		// The listener is assigned inside the expression, so a text listener can only be added
		// after construction.
		super.getDocument().addDocumentListener(textListenerAdapter = new TextListenerAdapter());
        fire=true;	
	}		
	/** 
	 *  Use this to create a text field with no default value
	 *  and a certain column size
	 */	
	public HTextField(int columnSize) {
		// Delegates so that the document setup is done in a single place.
		this("",columnSize);
	}
	/** 
	 *  Create a text field with a default value and set the column
	 * size
	 */	
	public HTextField(String defaultValue, int columnSize) {
		super(defaultValue, columnSize);
		super.getDocument().putProperty("name", "HTextField");
		super.getDocument().addDocumentListener(textListenerAdapter = new TextListenerAdapter());
        fire=true;	
	}
	
	
	/** Sets the text of this field.
	 */
	public void setText(String text) { super.setText(text); }
	
	/** 
	 *  Implements the addTextListener in java.awt.TextField using
	 *  the Documentlistener in the JTextField object
	 */
	public void addTextListener(TextListener listener) {
		textListenerAdapter.addTextListener(listener);
	}
	
	/** 
	 *  Implements the removeTextListener in java.awt.TextField using
	 *  the DocumentListener in the JTextField object
	 */
	public void removeTextListener(TextListener listener) {
		textListenerAdapter.removeTextListener(listener);
	}

	
	
	/**
 	* Wraps the accessibleContext of JComponent and assigns it an accessible name 
 	*/
	public void setAccessName(String aname){
  		super.getAccessibleContext().setAccessibleName(aname);
	}
	
	/** sets the description of the accessible. This is the RI text that is spoken to the user.
 	* Wraps the accessibleContext of JComponent and assigns it a description 
 	*/ 

	public void setAccessDesc(String adesc){
  		super.getAccessibleContext().setAccessibleDescription(adesc);
	}	
	
	/** 
	 *  inner class implementing DocumentListener from javax.swing package.
	 *  This is used to implement the TextListener functionality from AWT
	 *  using java.swing.JTextComponent class objects. 
	 */
	class TextListenerAdapter implements DocumentListener {
		
		Vector listeners = new Vector();
		
		public void changedUpdate(DocumentEvent e) {
			textChanged(e);
		}
		
		public void insertUpdate(DocumentEvent e) {
			textChanged(e);
		}
		
		public void removeUpdate(DocumentEvent e) {
			textChanged(e);
		}
		
		private void textChanged(DocumentEvent e) {
            if (!fire)
                return;

			if (listeners.size()==0)
				return;
			
			// Only the document tagged "HTextField" produces events. If setDocument replaces it,
			// events stop unless the new document has the same tag and this listener.
			if (e.getDocument().getProperty("name").equals("HTextField")) {
					// The outer field is the event source, so listeners see the HTextField itself.
					TextEvent textEvent = new TextEvent(HTextField.this,java.awt.event.TextEvent.TEXT_VALUE_CHANGED);
					for(int i=0; i<listeners.size(); i++) { ((TextListener)listeners.elementAt(i)).textValueChanged(textEvent); }
			}
		}
		
		public void addTextListener(TextListener listener) {
			listeners.addElement(listener);
		}
		
		public void removeTextListener(TextListener listener) {
			listeners.removeElement(listener);
		}
	
	}  // end of TextListenerAdapter class
		
}  // end of HTextField class
