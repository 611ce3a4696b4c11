package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.HostPrintSession;

/** How field attributes print: the choices HostPrintSession lists. */
public class DrawFieldAttrEditor extends TagListEditor
{
	public DrawFieldAttrEditor()
	{
		// Kept as Strings; a choice outside this list makes setAsText throw.
		super(HostPrintSession.listDrawFieldAttrs());
	}
}
