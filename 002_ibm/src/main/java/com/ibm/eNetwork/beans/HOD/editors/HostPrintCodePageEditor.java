package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.Session;

/** The host code page of a printer session: the code pages Session lists. */
public class HostPrintCodePageEditor extends TagListEditor
{
	public HostPrintCodePageEditor()
	{
		// Only the code pages listed for the 3270 printer type are offered.
		super(Session.listCodePages(ECLSession.SESSION_TYPE_3270_PRT_STR));
	}
}
