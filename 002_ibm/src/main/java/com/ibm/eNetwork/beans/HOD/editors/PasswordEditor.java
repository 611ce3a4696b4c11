package com.ibm.eNetwork.beans.HOD.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/** Edits a password property in a field that hides what is typed. */
public class PasswordEditor extends StringPropertyEditor
{
	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		// Starts from the current value; each call builds a new field.
		final JPasswordField field = new JPasswordField(getAsText());
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The value changes only on the field's action (Enter); typing alone does not
				// commit it.
				setValue(new String(field.getPassword()));
			}
		});
		return field;
	}
}
