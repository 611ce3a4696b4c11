package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.Session;

/** The host code page: the code pages Session lists. */
public class CodePageEditor extends TagListEditor
{
	public CodePageEditor()
	{
		// Only the 3270 code pages are offered, whatever type of session is being edited.
		super(Session.listCodePages(ECLSession.SESSION_TYPE_3270_STR));
	}
}
