package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The session type: the types Session lists. */
public class SessionTypeEditor extends TagListEditor
{
	public SessionTypeEditor()
	{
		// Types are kept as Strings and written quoted in generated code.
		super(Session.listSessionTypes());
	}
}
