package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.HostPrintSession;

/** The PDF paper orientation: the orientations HostPrintSession lists. */
public class PDFPaperOrientationEditor extends TagListEditor
{
	public PDFPaperOrientationEditor()
	{
		// Stored as a String and written quoted in generated code.
		super(HostPrintSession.listPdfPaperOrientations());
	}
}
