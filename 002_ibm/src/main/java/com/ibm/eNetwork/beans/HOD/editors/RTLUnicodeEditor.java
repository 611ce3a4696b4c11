package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLPSBIDIServices;

/** The right-to-left Unicode override: on or off. */
public class RTLUnicodeEditor extends TagListEditor
{
	public RTLUnicodeEditor()
	{
		// Exactly two tags; setAsText refuses anything else.
		super(new String[] {ECLPSBIDIServices.RTLUNICODE_ON, ECLPSBIDIServices.RTLUNICODE_OFF});
	}
}
