package com.ibm.eNetwork.beans.HOD.editors;

import java.beans.PropertyEditorSupport;

/** Edits an int property as decimal text; text that is not a number is refused. */
public class IntegerPropertyEditor extends PropertyEditorSupport
{
	public void setAsText(String text)
	{
		// Spaces around the number are ignored; null text throws NullPointerException, non-numeric
		// text NumberFormatException.
		setValue(Integer.valueOf(text.trim()));
	}

	public String getJavaInitializationString()
	{
		return getAsText();
	}
}
