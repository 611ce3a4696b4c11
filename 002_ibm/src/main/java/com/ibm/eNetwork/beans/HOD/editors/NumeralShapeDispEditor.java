package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The BIDI numeral shape of the display: the shapes Session lists. */
public class NumeralShapeDispEditor extends TagListEditor
{
	public NumeralShapeDispEditor()
	{
		// Stored as Strings; only a listed shape passes setAsText.
		super(Session.listNumeralShapesDisp());
	}
}
