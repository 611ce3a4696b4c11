package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The BIDI round trip: the modes Session lists. */
public class RoundTripEditor extends TagListEditor
{
	public RoundTripEditor()
	{
		// Stored as Strings; a mode not listed makes setAsText throw.
		super(Session.listRoundTripModes());
	}
}
