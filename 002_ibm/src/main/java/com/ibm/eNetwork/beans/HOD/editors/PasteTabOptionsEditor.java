package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** What paste does with a tab: the options Session lists. */
public class PasteTabOptionsEditor extends TagListEditor
{
	public PasteTabOptionsEditor()
	{
		// Only listed options pass setAsText; anything else throws.
		super(Session.listPasteTabOptions());
	}
}
