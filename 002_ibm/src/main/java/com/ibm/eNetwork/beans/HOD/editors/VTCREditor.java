package com.ibm.eNetwork.beans.HOD.editors;

/** VT new line: on sends CR LF for Enter, off CR alone. */
public class VTCREditor extends OnOffEditor
{
}
