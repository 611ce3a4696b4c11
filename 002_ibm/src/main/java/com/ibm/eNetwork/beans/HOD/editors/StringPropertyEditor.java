package com.ibm.eNetwork.beans.HOD.editors;

import java.beans.PropertyEditorSupport;

/** Edits a String property as free text. */
public class StringPropertyEditor extends PropertyEditorSupport
{
	public void setAsText(String text)
	{
		setValue(text);
	}

	public String getJavaInitializationString()
	{
		// Wraps the text in double quotes: abc gives "abc".
		return "\"" + getAsText() + "\"";
	}
}
