package com.ibm.eNetwork.beans.HOD.editors;

/** The host font, as text. */
public class HostFontEditor extends StringPropertyEditor
{
}
