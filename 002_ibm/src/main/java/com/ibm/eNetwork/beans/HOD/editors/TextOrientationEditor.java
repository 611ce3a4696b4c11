package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The BIDI text orientation: the orientations Session lists. */
public class TextOrientationEditor extends TagListEditor
{
	public TextOrientationEditor()
	{
		// An orientation outside this list makes setAsText throw.
		super(Session.listTextOrientations());
	}
}
