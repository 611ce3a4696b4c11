package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLSession;

/** The type of a printer session: 3270 or 5250 printer. */
public class HostPrintSessionTypeEditor extends TagListEditor
{
	public HostPrintSessionTypeEditor()
	{
		// Any other type string makes setAsText throw IllegalArgumentException.
		super(new String[] {ECLSession.SESSION_TYPE_3270_PRT_STR, ECLSession.SESSION_TYPE_5250_PRT_STR});
	}
}
