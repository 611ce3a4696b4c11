package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.HostPrintSession;

/** The print buffer size (an int): the sizes HostPrintSession lists. */
public class PrintBufferSizeEditor extends TagListEditor
{
	public PrintBufferSizeEditor()
	{
		// Integer.class: every listed size must parse as an int, or choosing it throws
		// NumberFormatException.
		super(Integer.class, HostPrintSession.listPrintBufferSizes());
	}
}
