package com.ibm.eNetwork.beans.HOD.editors;

/** VT backspace: on sends backspace, off delete. */
public class VTBDEditor extends OnOffEditor
{
}
