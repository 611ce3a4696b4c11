package com.ibm.eNetwork.beans.HOD.editors;

/** The trace level (an int): none, minimum, normal or maximum. */
public class TraceEditor extends TagListEditor
{
	public TraceEditor()
	{
		// Stored as Integer; generated code gets the bare number, e.g. 2.
		super(Integer.class, new String[] {"0", "1", "2", "3"});
	}
}
