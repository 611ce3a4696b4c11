package com.ibm.eNetwork.beans.HOD.editors;

/** The printer model, as text. */
public class PrinterModelEditor extends StringPropertyEditor
{
}
