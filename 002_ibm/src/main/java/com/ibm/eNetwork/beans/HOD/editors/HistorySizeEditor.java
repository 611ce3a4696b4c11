package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The VT history size: the sizes Session lists. */
public class HistorySizeEditor extends TagListEditor
{
	public HistorySizeEditor()
	{
		// listHistorySizes is an instance call, so each editor builds its own Session.
		super(new Session().listHistorySizes(null));
	}
}
