package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The CICS gateway code page: the code pages Session lists. */
public class CICSGWCodePageEditor extends TagListEditor
{
	public CICSGWCodePageEditor()
	{
		// The choices are whatever Session.listCICSGWCodePages returns when the editor is built.
		super(Session.listCICSGWCodePages());
	}
}
