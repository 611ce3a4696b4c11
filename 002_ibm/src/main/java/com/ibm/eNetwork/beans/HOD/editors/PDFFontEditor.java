package com.ibm.eNetwork.beans.HOD.editors;

/** The PDF font name, as text. */
public class PDFFontEditor extends StringPropertyEditor
{
}
