package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The cursor direction: the directions Session lists. */
public class CursorDirectionEditor extends TagListEditor
{
	public CursorDirectionEditor()
	{
		// Stored as Strings; setAsText refuses any direction not in this list.
		super(Session.listCursorDirections());
	}
}
