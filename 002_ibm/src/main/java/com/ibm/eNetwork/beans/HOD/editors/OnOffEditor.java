package com.ibm.eNetwork.beans.HOD.editors;

/** Edits a boolean property: on (true) or off (false). */
public class OnOffEditor extends TagListEditor
{
	public OnOffEditor()
	{
		// Stores Boolean.TRUE or FALSE; "TRUE" in capitals is not a tag and is refused.
		super(Boolean.class, new String[] {"true", "false"});
	}
}
