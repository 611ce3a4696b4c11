package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.ECL.ECLPSBIDIServices;

/** Space for Lam-Alef: on or off. */
public class LamAlefEditor extends TagListEditor
{
	public LamAlefEditor()
	{
		// The on value comes first, so getTags lists it first.
		super(new String[] {ECLPSBIDIServices.LAMALEF_ON, ECLPSBIDIServices.LAMALEF_OFF});
	}
}
