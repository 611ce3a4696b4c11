package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The screen size: the sizes Session lists (all of them, as for 3270). */
public class ScreenSizeEditor extends TagListEditor
{
	public ScreenSizeEditor()
	{
		// A size outside the list makes setAsText throw.
		super(Session.listScreenSizes(null));
	}
}
