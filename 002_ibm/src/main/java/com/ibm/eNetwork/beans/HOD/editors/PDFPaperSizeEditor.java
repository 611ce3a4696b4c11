package com.ibm.eNetwork.beans.HOD.editors;

import com.ibm.eNetwork.beans.HOD.HostPrintSession;

/** The PDF paper size: the sizes HostPrintSession lists. */
public class PDFPaperSizeEditor extends TagListEditor
{
	public PDFPaperSizeEditor()
	{
		// Sizes stay Strings here, not numbers; only listed ones are accepted.
		super(HostPrintSession.listPdfPaperSizes());
	}
}
