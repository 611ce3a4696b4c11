package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The VT identity: the ids Session lists. */
public class VTIDEditor extends TagListEditor
{
	public VTIDEditor()
	{
		// listVTIDs is an instance call, so a Session is built per editor.
		super(new Session().listVTIDs());
	}
}
