package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.Session;

/** The BIDI numeral shape: the shapes Session lists. */
public class NumeralShapeEditor extends TagListEditor
{
	public NumeralShapeEditor()
	{
		// setAsText matches case-sensitively against this list and throws on a miss.
		super(Session.listNumeralShapes());
	}
}
